package com.talbemex.jdbc.oabase;

public abstract class BaseEscapeParameterList
{
}
