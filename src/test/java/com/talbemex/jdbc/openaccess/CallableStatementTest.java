package com.talbemex.jdbc.openaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.Test;

public class CallableStatementTest extends StandInTest
{
	public static int addOne(int i)
	{
		return i + 1;
	}

	@Test
	void callWithInAndOutParameters() throws Exception
	{
		try (Statement s = conn.createStatement())
		{
			s.executeUpdate("create alias ADD_ONE for \"" + CallableStatementTest.class.getName() + ".addOne\"");
		}
		try (CallableStatement cs = conn.prepareCall("{? = call ADD_ONE(?)}"))
		{
			cs.registerOutParameter(1, Types.INTEGER);
			cs.setInt(2, 41);
			cs.execute();
			assertEquals(42, cs.getInt(1));
		}
		try (CallableStatement cs = conn.prepareCall("{call ADD_ONE(?)}"))
		{
			cs.setInt(1, 1);
			try (ResultSet rs = cs.executeQuery())
			{
				assertTrue(rs.next());
				assertEquals(2, rs.getInt(1));
			}
		}
	}
}
