package com.talbemex.jdbc.oabase;

/**
 * An escape clause whose arguments are a comma separated list, e.g. the parameters of
 * {call proc(a, ?, 'x')}. Subclasses find where the first argument starts.
 */
public abstract class BaseEscapeParameterList
{
    protected BaseSQLTreeNode escapeRoot;
    protected BaseExceptions exceptions;
    protected BaseSQL generator = new BaseSQL();
    // first node of the first argument, null when there are none
    protected BaseSQLTreeNode leftmostParameter;

    public BaseEscapeParameterList(BaseSQLTreeNode root, BaseExceptions exceptions)
    {
        this.escapeRoot = root;
        this.exceptions = exceptions;
        setLeftmostparameter();
    }

    public int getEscapeType()
    {
        return escapeRoot.type;
    }

    abstract void setLeftmostparameter();
}
