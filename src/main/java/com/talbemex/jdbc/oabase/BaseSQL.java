package com.talbemex.jdbc.oabase;

public class BaseSQL
{
}
