/*
 * Tracks the current statement result and reports each one once. setResult stores a type code and
 * row count, and getNextResultType maps codes 0, 1 and 3 to the row-count, result-set and end
 * constants, and code 2 or any other code to unknown. A second call without a new setResult
 * returns RESULT_NEED_NEXTRESULT. Once code 3 has been reported, setResult is ignored and
 * RESULT_END is returned from then on.
 */
package com.talbemex.jdbc.openaccess;

class Result
{

	static final int RESULT_ROWCOUNT = 100;
	static final int RESULT_RESULTSET = 101;
	static final int RESULT_UNKNOWN = 102;
	static final int RESULT_END = 103;
	static final int RESULT_NEED_NEXTRESULT = 104;

	private int resultType;
	private int rowCount;
	
	private boolean isResultTypeReturned;
	
	private boolean isEnd;
	
	void setResult(int resultType,int rowCount )
	{
		if( this.isEnd )
			return;
		
		this.resultType = resultType;
		this.rowCount = rowCount;
		this.isResultTypeReturned = false;
	}
	
	int getRowCount() 
	{
		return rowCount;
	}
	
	boolean isResultSet()
	{
		return this.resultType == 1 ;
	}
	
	boolean isEnd()
	{
		return this.resultType == 3 || isEnd;
	}
	
	int getNextResultType()
	{
		if( this.isEnd )
		{
			return RESULT_END;
		}
		else if( this.isResultTypeReturned )
		{
			return RESULT_NEED_NEXTRESULT;
		}
		else if( this.resultType == 1 )
		{
			this.isResultTypeReturned = true;
			return RESULT_RESULTSET;
		}
		else if( this.resultType == 0 )
		{	
			this.isResultTypeReturned = true;
			return RESULT_ROWCOUNT;
		}
		else if( this.resultType == 2 )
		{
			this.isResultTypeReturned = true;
			return RESULT_UNKNOWN;
		}
		else if( this.resultType == 3 )
		{
			this.isEnd = true;
			return RESULT_END;
		}
		else
		{
			this.isResultTypeReturned = true;
			return RESULT_UNKNOWN;
		}
	}
	
}
