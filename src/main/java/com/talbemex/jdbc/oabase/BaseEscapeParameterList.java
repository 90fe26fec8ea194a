package com.talbemex.jdbc.oabase;

import java.sql.SQLException;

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

    /**
     * The first node of each argument, in order.
     */
    private java.util.List<BaseSQLTreeNode> starts()
    {
        java.util.List<BaseSQLTreeNode> starts = new java.util.ArrayList<>();
        if (leftmostParameter == null)
            return starts;
        starts.add(leftmostParameter);
        for (BaseSQLTreeNode n = leftmostParameter; n != null; n = n.rightSibling)
            if (n.type == BaseSQLTreeNode.PUNCTUATION && n.text.equals(",") && n.rightSibling != null)
                starts.add(n.rightSibling);
        return starts;
    }

    public int getParameterCount()
    {
        return starts().size();
    }

    /**
     * The text of argument index (0-based), translated as BaseSQL translates statements.
     */
    public String getParameter(int index) throws SQLException
    {
        BaseSQLTreeNode start = starts().get(index);
        StringBuilder sb = new StringBuilder(generator.generateSQL(start, false, exceptions));
        for (BaseSQLTreeNode n = start.rightSibling; n != null && !(n.type == BaseSQLTreeNode.PUNCTUATION && n.text.equals(",")); n = n.rightSibling)
            sb.append(generator.generate(n));
        return sb.toString();
    }
}
