/*
 * Parses one SQL statement at a time into a tree of BaseSQLTreeNode and writes it back out with
 * the JDBC escapes rewritten. setStatement drives the flow: parseChildren and its helpers build
 * the tree from the text in s while advancing pos, generate turns the tree back into text, and
 * countMarkers counts the '?' nodes. The results are cached in formatted and parameterCount. A
 * single statement is parsed in the constructor. A batch entry is parsed only when
 * nextBatchStatement moves onto it, so getFormatted returns null for a batch until that first
 * call.
 */
package com.talbemex.jdbc.oabase;

import java.sql.SQLException;

/**
 * The SQL of a statement, or of each statement of a batch, with its JDBC escape clauses
 * translated: {d 'v'}, {t 'v'} and {ts 'v'} become DATE 'v', TIME 'v' and TIMESTAMP 'v',
 * {fn f(...)} and {oj ...} lose their braces and keyword, {escape 'c'} becomes ESCAPE 'c',
 * {call p(...)} becomes CALL p(...) and {? = call p(...)} becomes ? = CALL p(...). Every '?'
 * outside literals and comments is a parameter marker. Escapes may nest; text inside literals,
 * quoted names and comments is left alone.
 */
public class BaseSQL
{
    private String[] statements;
    private boolean batch;
    private int current;
    private BaseExceptions exceptions;
    private BaseSQLTreeNode root;
    private String formatted;
    private int parameterCount;

    // parser state
    private String s;
    /**
     * Read position in s, shared by every parsing method and advanced as each one consumes text.
     */
    private int pos;

    /**
     * A generator only, for writing out parts of a tree.
     */
    BaseSQL()
    {
    }

    public BaseSQL(String sql, BaseExceptions exceptions) throws SQLException
    {
        this.exceptions = exceptions;
        this.statements = new String[] {sql};
        setStatement(0);
    }

    /**
     * A batch; nextBatchStatement moves to the first statement and on.
     */
    public BaseSQL(String[] batch, BaseExceptions exceptions)
    {
        this.exceptions = exceptions;
        this.statements = batch;
        this.batch = true;
        // Starting at -1 lets the first nextBatchStatement parse index 0.
        this.current = -1;
    }

    public boolean isBatch()
    {
        return batch;
    }

    public int batchSize()
    {
        return statements.length;
    }

    public void nextBatchStatement() throws SQLException
    {
        // Reparses from scratch: the tree, formatted text and parameter count of the previous
        // entry are all replaced.
        setStatement(current + 1);
    }

    private void setStatement(int index) throws SQLException
    {
        current = index;
        s = statements[index];
        pos = 0;
        root = new BaseSQLTreeNode(BaseSQLTreeNode.ROOT, "");
        // The top level is parsed with close 0, so it runs to the end of the text. The space and
        // comments after the last node become the root's closeLead, which generate writes back at
        // the end.
        root.closeLead = parseChildren(root, (char) 0);
        formatted = generate(root);
        parameterCount = countMarkers(root);
    }

    /**
     * The translated text of the (current) statement.
     */
    public String getFormatted()
    {
        return formatted;
    }

    public int getParameterCount()
    {
        return parameterCount;
    }

    /**
     * 1 for a query (the statement starts with SELECT), 0 for anything else.
     */
    public int resultType()
    {
        BaseSQLTreeNode first = root.firstChild;
        // Only a leading bare SELECT word counts, so a statement opening with '(' or WITH gives 0.
        return (first != null && first.type == BaseSQLTreeNode.WORD && first.text.equalsIgnoreCase("select")) ? 1 : 0;
    }

    private static int countMarkers(BaseSQLTreeNode n)
    {
        int count = 0;
        // Walks the sibling chain and recurses into each child list, so markers inside parentheses
        // and escapes count too: {? = call p(?)} counts 2.
        for (; n != null; n = n.rightSibling)
            count += (n.type == BaseSQLTreeNode.MARKER ? 1 : 0) + countMarkers(n.firstChild);
        return count;
    }

    // ---------------------------------------------------------------- parsing

    /**
     * Parses nodes into parent up to the close character (0: the end of the text) and returns
     * the white space in front of it.
     */
    private String parseChildren(BaseSQLTreeNode parent, char close) throws SQLException
    {
        // For an escape node the '{' leaf is already in place as firstChild, so new nodes are
        // chained after it; other parents start empty.
        BaseSQLTreeNode last = parent.firstChild;
        while (true)
        {
            String lead = skipSpace();
            if (pos >= s.length())
            {
                // Running out of text inside '{' raises code 6037, and inside '(' it raises 6036.
                if (close != 0)
                    throw exceptions.getException(close == '}' ? 6037 : 6036);
                return lead;
            }
            char c = s.charAt(pos);
            if (c == close)
            {
                pos++;
                return lead;
            }
            BaseSQLTreeNode n;
            if (c == '\'')
            {
                int start = pos;
                // endOfQuote returns the index just past the closing quote, so the literal keeps
                // both quotes and 'it''s' stays one LITERAL.
                pos = endOfQuote(pos);
                n = new BaseSQLTreeNode(BaseSQLTreeNode.LITERAL, s.substring(start, pos));
            }
            else if (c == '"' || isWordChar(c))
            {
                int start = pos;
                // Reads a dotted name as one WORD: each part is a run of word characters or a
                // quoted name, and the loop goes on while a '.' is followed by another part. For
                // t.* the '.' is consumed before '*' fails the test, so the WORD is t. and '*'
                // becomes punctuation; 1.5 becomes one WORD.
                do
                {
                    if (s.charAt(pos) == '"')
                        pos = endOfQuote(pos);
                    else
                        while (pos < s.length() && isWordChar(s.charAt(pos)))
                            pos++;
                } while (pos < s.length() && s.charAt(pos) == '.' && ++pos < s.length()
                         && (isWordChar(s.charAt(pos)) || s.charAt(pos) == '"'));
                n = new BaseSQLTreeNode(BaseSQLTreeNode.WORD, s.substring(start, pos));
            }
            else if (c == '?')
            {
                pos++;
                n = new BaseSQLTreeNode(BaseSQLTreeNode.MARKER, "?");
            }
            else if (c == '(')
            {
                pos++;
                n = new BaseSQLTreeNode(BaseSQLTreeNode.PARENTHESIS, "(");
                n.closeLead = parseChildren(n, ')');
            }
            else if (c == '{')
            {
                pos++;
                // Type 0 holds only until escapeType inspects the parsed children. The '{' leaf
                // goes in first, so the keyword is always firstChild.rightSibling.
                n = new BaseSQLTreeNode(0, "{");
                n.firstChild = new BaseSQLTreeNode(BaseSQLTreeNode.PUNCTUATION, "{");
                n.closeLead = parseChildren(n, '}');
                // Brace content that is not one of the known escape forms fails here with code
                // 6036.
                n.type = escapeType(n);
            }
            else if (c == ')' || c == '}')
            {
                // A closer that does not match the current level, such as ')' inside braces or at
                // the top level, is rejected.
                throw exceptions.getException(6036);
            }
            else
            {
                pos++;
                n = new BaseSQLTreeNode(BaseSQLTreeNode.PUNCTUATION, String.valueOf(c));
            }
            // Keeping each space and comment with its node lets the text be regenerated as it was,
            // outside the rewritten escapes.
            n.lead = lead;
            if (last == null)
                parent.firstChild = n;
            else
                last.rightSibling = n;
            last = n;
        }
    }

    private static boolean isWordChar(char c)
    {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '@';
    }

    /**
     * The index after the quote that closes the one at start (a doubled quote stays inside).
     */
    private int endOfQuote(int start) throws SQLException
    {
        char q = s.charAt(start);
        int i = start + 1;
        while (true)
        {
            i = s.indexOf(q, i);
            if (i < 0)
                throw exceptions.getException(6035);
            // Two quotes in a row stand for one quote inside the literal, so both are skipped and
            // the search goes on. An unmatched quote raises code 6035.
            if (i + 1 < s.length() && s.charAt(i + 1) == q)
                i += 2;
            else
                return i + 1;
        }
    }

    /**
     * Skips white space and comments and returns them.
     */
    private String skipSpace()
    {
        int start = pos;
        while (pos < s.length())
        {
            if (Character.isWhitespace(s.charAt(pos)))
                pos++;
            else if (s.startsWith("--", pos))
                pos = s.indexOf('\n', pos) < 0 ? s.length() : s.indexOf('\n', pos) + 1;
            else if (s.startsWith("/*", pos))
                pos = s.indexOf("*/", pos + 2) < 0 ? s.length() : s.indexOf("*/", pos + 2) + 2;
            else
                break;
        }
        return s.substring(start, pos);
    }

    private int escapeType(BaseSQLTreeNode escape) throws SQLException
    {
        BaseSQLTreeNode k = escape.firstChild.rightSibling;
        if (k != null && k.type == BaseSQLTreeNode.WORD)
        {
            switch (k.text.toLowerCase())
            {
                case "d":      return BaseSQLTreeNode.ESCAPE_DATE;
                case "t":      return BaseSQLTreeNode.ESCAPE_TIME;
                case "ts":     return BaseSQLTreeNode.ESCAPE_TIMESTAMP;
                case "fn":     return BaseSQLTreeNode.ESCAPE_FUNCTION;
                case "oj":     return BaseSQLTreeNode.ESCAPE_OUTER_JOIN;
                case "escape": return BaseSQLTreeNode.ESCAPE_LIKE;
                case "call":   return BaseSQLTreeNode.ESCAPE_CALL;
            }
        }
        else if (k != null && k.type == BaseSQLTreeNode.MARKER && k.rightSibling != null
                 && k.rightSibling.text.equals("=") && k.rightSibling.rightSibling != null
                 && k.rightSibling.rightSibling.text.equalsIgnoreCase("call"))
        {
            return BaseSQLTreeNode.ESCAPE_RETURN_CALL;
        }
        throw exceptions.getException(6036);
    }

    // ------------------------------------------------------------- generating

    /**
     * The translated text of node (without the white space in front of it) and, when siblings
     * is set, of the nodes to its right.
     */
    public String generateSQL(BaseSQLTreeNode node, boolean siblings, BaseExceptions exceptions)
        throws SQLException
    {
        // generate always begins with node.lead, so cutting that many characters leaves the node's
        // own text.
        StringBuilder sb = new StringBuilder(generate(node).substring(node.lead.length()));
        if (siblings)
            appendAll(sb, node.rightSibling);
        return sb.toString();
    }

    private void appendAll(StringBuilder sb, BaseSQLTreeNode n)
    {
        for (; n != null; n = n.rightSibling)
            sb.append(generate(n));
    }

    String generate(BaseSQLTreeNode n)
    {
        StringBuilder sb = new StringBuilder(n.lead);
        // For escape nodes this is the keyword leaf after '{'. The rewritten keyword replaces it,
        // and what follows is copied with its own spacing.
        BaseSQLTreeNode keyword = (n.firstChild != null) ? n.firstChild.rightSibling : null;
        switch (n.type)
        {
            case BaseSQLTreeNode.ROOT:
                appendAll(sb, n.firstChild);
                // Appended so that spaces and comments after the last node survive.
                sb.append(n.closeLead);
                break;
            case BaseSQLTreeNode.PARENTHESIS:
                sb.append('(');
                appendAll(sb, n.firstChild);
                sb.append(n.closeLead).append(')');
                break;
            // For {d 'v'} this gives DATE followed by the literal with its own lead, i.e. DATE
            // 'v'. The escape's closeLead and '}' are not written.
            case BaseSQLTreeNode.ESCAPE_DATE:
                sb.append("DATE");
                appendAll(sb, keyword.rightSibling);
                break;
            case BaseSQLTreeNode.ESCAPE_TIME:
                sb.append("TIME");
                appendAll(sb, keyword.rightSibling);
                break;
            case BaseSQLTreeNode.ESCAPE_TIMESTAMP:
                sb.append("TIMESTAMP");
                appendAll(sb, keyword.rightSibling);
                break;
            case BaseSQLTreeNode.ESCAPE_LIKE:
                sb.append("ESCAPE");
                appendAll(sb, keyword.rightSibling);
                break;
            case BaseSQLTreeNode.ESCAPE_CALL:
                sb.append("CALL");
                appendAll(sb, keyword.rightSibling);
                break;
            case BaseSQLTreeNode.ESCAPE_RETURN_CALL:
                sb.append("? = CALL");
                // Skips the '?', '=' and call leaves, writing the rewritten prefix in their place,
                // so {? = call p(?)} becomes ? = CALL p(?).
                appendAll(sb, keyword.rightSibling.rightSibling.rightSibling);
                break;
            case BaseSQLTreeNode.ESCAPE_FUNCTION:
            case BaseSQLTreeNode.ESCAPE_OUTER_JOIN:
                // The body's own lead is dropped so the function or join text stands where the '{'
                // stood: {fn  ucase(x)} gives ucase(x). An empty {fn} writes only the escape's
                // lead.
                BaseSQLTreeNode body = keyword.rightSibling;
                if (body != null)
                {
                    sb.append(generate(body).substring(body.lead.length()));
                    appendAll(sb, body.rightSibling);
                }
                break;
            default:
                sb.append(n.text);
        }
        return sb.toString();
    }
}
