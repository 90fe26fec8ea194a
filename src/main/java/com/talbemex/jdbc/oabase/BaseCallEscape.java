package com.talbemex.jdbc.oabase;

import java.sql.SQLException;

/**
 * Wraps the parse tree of a call escape clause and locates its procedure name and first parameter.
 */
public class BaseCallEscape extends BaseEscapeParameterList
{
	/**
	 * The constructor is passed the parse tree representing the escape clause.
	 */
	public BaseCallEscape(BaseSQLTreeNode root, BaseExceptions exceptions)
	{
		super(root, exceptions);
	}

	/**
	 * Returns the procedure name.
	 */
	public final StringBuffer getProcedureName()
	{
		BaseSQLTreeNode temp = escapeRoot.leftMostChild();
		BaseSQLTreeNode procedureNameStart = null;

		// The function-call form has two extra leaves before the call keyword, so its name lies
		// two siblings further right.
		if (getEscapeType() == 8209)
		{
			// Plain procedure call: {call <procName> ...
			procedureNameStart = temp.getRightSibling().getRightSibling();
		}
		else
		{
			// Function call: jump over the extra leaves of {?=call ...
			procedureNameStart = temp.getRightSibling().getRightSibling()
				.getRightSibling().getRightSibling();
		}

		// Returns null if SQL generation for the name fails, so callers must handle a null result.
		try
		{
			return new StringBuffer(generator.generateSQL(procedureNameStart, false, exceptions));
		}
		catch (SQLException ignore)
		{
			return null;
		}
	}

	/**
	 * Sets leftmostParameter to the leftmost (first) parameter.
	 * {call <procName> '(' ... }
	 */
	@Override
	void setLeftmostparameter()
	{
		// left leaf
		leftmostParameter = escapeRoot.leftMostChild();

		if (getEscapeType() == 8210)
		{
			// If this is a function call, we need to jump over the syntax:
			// {?=call  ...
			leftmostParameter = leftmostParameter.getRightSibling();
			leftmostParameter = leftmostParameter.getRightSibling();
		}

		// right sibling <call>
		leftmostParameter = leftmostParameter.getRightSibling();

		// right sibling <procedure_name>
		leftmostParameter = leftmostParameter.getRightSibling();

		// right sibling '('
		leftmostParameter = leftmostParameter.getRightSibling();

		// this is the first part of the first parameter
		// the leftmost child of '('
		leftmostParameter = leftmostParameter.leftMostChild();
	}
}
