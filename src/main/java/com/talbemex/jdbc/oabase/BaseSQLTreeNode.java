package com.talbemex.jdbc.oabase;

/**
 * A node of the tree BaseSQL parses a statement into. Leaves are words (names, keywords and
 * numbers, dotted parts joined), string literals, '?' markers and single punctuation
 * characters; a parenthesis node holds what stands between '(' and ')', and an escape node
 * holds a '{' leaf followed by what stands before the closing '}'. The white space and comments
 * in front of a node are kept with it, so the text can be written out again as it was.
 */
public class BaseSQLTreeNode
{
    public static final int ROOT = 1;
    public static final int WORD = 2;
    public static final int LITERAL = 3;
    public static final int MARKER = 4;
    public static final int PUNCTUATION = 5;
    public static final int PARENTHESIS = 6;
    // escape clauses, by their keyword
    public static final int ESCAPE_DATE = 8193;
    public static final int ESCAPE_TIME = 8194;
    public static final int ESCAPE_TIMESTAMP = 8195;
    public static final int ESCAPE_FUNCTION = 8196;
    public static final int ESCAPE_OUTER_JOIN = 8197;
    public static final int ESCAPE_LIKE = 8198;
    public static final int ESCAPE_CALL = 8209;           // {call proc(...)}
    public static final int ESCAPE_RETURN_CALL = 8210;    // {? = call proc(...)}

    int type;
    String text;            // the leaf's text, "(" or "{" for the others
    String lead = "";       // white space and comments in front of the node
    String closeLead = "";  // white space and comments in front of the closing ')' or '}'
    BaseSQLTreeNode firstChild;
    BaseSQLTreeNode rightSibling;

    BaseSQLTreeNode(int type, String text)
    {
        this.type = type;
        this.text = text;
    }

    public BaseSQLTreeNode leftMostChild()
    {
        return firstChild;
    }

    public BaseSQLTreeNode getRightSibling()
    {
        return rightSibling;
    }
}
