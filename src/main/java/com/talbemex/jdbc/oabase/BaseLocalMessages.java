/*
 * Defines the numeric message ids used with BaseMessages. getMessage passes an id and optional
 * arguments to getString on the driver's messages object first, then on the base object loaded
 * from the com.talbemex.jdbc.oabase.BaseLocal bundle. If neither has the id, it falls back to an
 * internal-error text that names the number. BaseMessages creates this class, and driver classes
 * named after the driver plus LocalMessages, through Class.forName(...).newInstance() and casts
 * the result to this type. The class must therefore stay concrete and keep a public no-argument
 * constructor, which here is the implicit default one.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilLocalMessages;

/**
 * Error message ids
 */
public class BaseLocalMessages extends UtilLocalMessages
{
    /**
     * Each constant is a compile-time constant, so its value is copied into the classes that use
     * it. Changing a value means recompiling those classes, or they keep passing the old id. Every
     * value in this class is distinct, and a new id must not reuse one. getMessage picks the text
     * by number alone, so two names with one value would share one text.
     */
    public static final int ERR_LOADING_MESSAGES        = 6000;
    /**
     * The text looked up for an id may carry MessageFormat placeholders. formatMessage runs
     * MessageFormat.format over the prefix plus the text whenever args is non-null. For example,
     * args {"x"} turns a {0} in the text into x, while a null args leaves any placeholders as
     * written. When the id is not found, getMessage drops the args.
     */
    public static final int EMPTY_1_ARG_MESSAGE         = 6001;
    public static final int ERR_METHOD_PARAMS_NOT_SUPPORTED     = 6002;
    /**
     * The names follow no single prefix rule: most start with ERR_, some with WRN_, and some, like
     * this one, with neither. Only the number reaches getMessage, so the prefix has no effect on
     * lookup.
     */
    public static final int METHOD_NOT_SUPPORTED        = 6003;
    public static final int ERR_BAD_CUR_POS             = 6004;
    public static final int ERR_BAD_COL_NAME            = 6005;
    public static final int ERR_BAD_COL_ORDINAL         = 6006;
    public static final int ERR_BAD_COL_ORDINAL_REREAD  = 6007;

    public static final int ERR_UNSUPPORTED_CONVERSION  = 6008;
    public static final int ERR_OBJECT_CLOSED           = 6009;
    public static final int ERR_BAD_PARAM               = 6010;
    public static final int ERR_INVALID_STATEMENT_METHOD= 6011;
    public static final int ERR_NO_RESULT_SET           = 6012;
    public static final int ERR_NO_ROWSAFFECTED         = 6013;
    public static final int ERR_NOT_EXECUTED            = 6014;
    public static final int ERR_NO_MORE_RESULTS         = 6015;
    public static final int MSG_VERSION                 = 6016;
    public static final int ERR_UNEXPECTED_INTERNAL_ERROR=6017;
    public static final int ERR_NULL_SQL                = 6018;
    public static final int ERR_READ_ONLY_RESULTSET     = 6019;
    public static final int ERR_FORWARD_ONLY_RESULTSET  = 6020;
    public static final int ERR_CANT_CLONE_CONNECTION_IN_TXN= 6021;
    public static final int ERR_UNSUPPORTED_SQL_TYPE    = 6022;
    public static final int ERR_UNABLE_TO_OBTAIN_CONNECTION=6023;
    public static final int ERR_CANT_CONVERT            = 6024;
    public static final int ERR_DATA_NOT_AVAILABLE      = 6025;
    public static final int ERR_CANT_START_MANUAL_TXN_MODE_CLONES  = 6026;
    public static final int ERR_NOT_IN_MANUAL_TXN       = 6027;
    public static final int ERR_CANT_LOAD_DATASOURCE    = 6028;
    public static final int ERR_DS_MANDATORY_PROP       = 6029;
    public static final int ERR_BAD_URL                 = 6030;
    public static final int ERR_INCORRECT_STREAM_LEN    = 6031;
    public static final int ERR_INVALID_HEX_STRING      = 6032;
    public static final int ERR_UNKNOWN_DATA_TYPE       = 6033;
    /**
     * No constant here has the value 6034; the sequence jumps from 6033 to 6035.
     */
    public static final int ERR_PARSER_ERROR            = 6035;
    public static final int ERR_SYNTAX_ERROR            = 6036;
    public static final int ERR_UNEXPECTED_END_OF_ESCAPE= 6037;
    public static final int ERR_SC_TEMPFILE_SETUP       = 6038;
    public static final int ERR_SC_WRITE                = 6039;
    public static final int ERR_SC_READ                 = 6040;
    public static final int ERR_ABSOLUTE_ZERO           = 6041;
    public static final int ERR_RELATIVE_NO_CURRENT     = 6042;
    public static final int ERR_SORT_CURSOR_IO          = 6043;
    public static final int ERR_EVAL_EXPIRED            = 6044;
    public static final int ERR_NO_TABLE                = 6045;
    public static final int WRN_CURSOR_DOWNGRADE        = 6046;
    public static final int WRN_CONCURRENCY_DOWNGRADE   = 6047;
    public static final int ERR_CONNECTION_RECLAIM      = 6048;
    public static final int ERR_LOGIN_TIMEOUT           = 6049;
    public static final int ERR_DRIVER_LOCKED           = 6050;
    public static final int ERR_NO_BATCH_STATEMENTS     = 6051;
    public static final int ERR_BATCH                   = 6052;
    public static final int ERR_BATCH_RESULTSET         = 6053;
    public static final int ERR_NON_UPDATEABLE_RESULTSET= 6054;
    public static final int ERR_NON_WRITEABLE_COLUMN    = 6055;
    public static final int WRN_UPDATED_MORE_THAN_ONE_ROW= 6056;
    public static final int ERR_ROW_UPDATE_FAILED       = 6057;
    public static final int ERR_ON_INSERT_ROW           = 6058;
    public static final int WRN_DELETED_MORE_THAN_ONE_ROW= 6059;
    public static final int ERR_ROW_DELETE_FAILED       = 6060;
    public static final int ERR_NOT_ON_INSERT_ROW       = 6061;
    public static final int ERR_ROW_INSERT_FAILED       = 6062;
    public static final int ERR_LOB_CLOSE               = 6063;
    public static final int ERR_SEARCH_PATTERN_SIZE     = 6064;
    public static final int ERR_BUFFER_SIZE             = 6065;
    public static final int ERR_LOB_CACHE_SIZE          = 6066;
    public static final int ERR_LOB_DATA_OVERRUN        = 6067;
    public static final int ERR_LOB_SEARCH_SIZE         = 6068;
    public static final int ERR_INVALID_ARGUMENT        = 6069;
    public static final int ERR_CLOB_INVALID_ENCODING   = 6070;
    public static final int ERR_CLOB_POSITION           = 6071;
    public static final int ERR_XA_SETCOMMIT            = 6072;
    public static final int ERR_XA_COMMIT               = 6073;
    public static final int ERR_XA_ROLLBACK             = 6074;
    public static final int WRN_FIN_THR_NOT_STARTED     = 6075;
    public static final int ERR_CANT_INSERT_EMPTY_ROW   = 6076;
    public static final int ERR_POSITION_PAST_END       = 6077;
    public static final int ERR_OPERATION_CANCELLED     = 6078;
    public static final int ERR_ALL_DATA_NOT_WRITTEN    = 6079;
    public static final int SAVEPOINT_NO_ID             = 6080;
    public static final int SAVEPOINT_NO_NAME           = 6081;
    public static final int SAVEPOINT_INVALID           = 6082;
    public static final int WRN_DISCARDED_RESULTSET     = 6083;
    public static final int WRN_DISCARDED_UPDATECOUNT   = 6084;
    public static final int ERR_QUERY_TIMEOUT           = 6085;
    public static final int ERR_XA_SETSAVEPOINT         = 6086;
    public static final int ERR_XA_RELEASESAVEPOINT     = 6087;
    public static final int ERR_PARAM_METADATA_UNAVAILABLE=6088;
    public static final int ERR_ON_DELETED_ROW          = 6089;
    public static final int ERR_BATCH_NO_UPDATES        = 6090;
    public static final int ERR_WIRE_CONTENTION         = 6091;
    public static final int ERR_OUT_PARAMS_IN_BATCH     = 6092;
    public static final int INVALID_AUTOGEN_KEY_REQUEST = 6093;
    public static final int ERR_MISSING_USER_NAME       = 6094;
    public static final int ERR_XA_LOCALTXN             = 6095;
    public static final int ERR_DEFERREDLOCALTXN        = 6096;
    public static final int ERR_REQUIRED_PROP_NOT_SPECIFIED=6097;
    public static final int ERR_ALTERNATE_PROPERTY_SYNTAX= 6098;
    public static final int ERR_STREAM_CLOSED_CONN      = 6099;
    public static final int WRN_CLIENT_INFO_TRUNCATED   = 6100;
    public static final int ERR_PORT_WITHOUT_HOSTNAME   = 6101;
    public static final int ERR_COLUMN_NOT_UPDATED      = 6102;
    public static final int ERR_INVALID_PROP_VALUE      = 6103;
    public static final int ERR_NUMERIC_OVERFLOW        = 6104;
    public static final int ERR_QTO_SOCKET_SETUP        = 6105;
    public static final int ERR_QTO_CONNECTION_CLOSED   = 6106;
    public static final int ERR_SOCKET_TIMEOUT          = 6107;
    public static final int ERR_NO_COLUMNS_CHANGED_FOR_UPDATEROW = 6108;
    public static final int ERR_CANT_CHANGE_HOLDABILITY  = 6109;
    public static final int ERR_EXECUTING_INIT_STRING    = 6110;
    public static final int ERR_ABORTCONNECTION_NOT_SUPPORTED = 6111;
    public static final int ERR_CONNECTION_WAS_ABORTED  = 6112;
    public static final int TRANSACTIONS_NOT_SUPPORTED  = 6113;
    public static final int ERR_CPUEVAL_EXPIRED         = 6114;
    public static final int CPU_WHINE                   = 6115;
    public static final int ERR_LOADING_LIC_FILE        = 6116;
    public static final int CPU_CALC_ERROR              = 6117;
    public static final int ERR_BAD_COLUMN_KEYS_LENGTH  = 6118;
    public static final int ERR_QUERYTIMEOUT_NOT_SUPPORTED = 6119;
    public static final int ERR_QUERYTIMEOUT_NEG_VALUE  = 6120;
    /**
     * This value sits out of sequence. No constant here takes 6121, 6122 or 6124 to 6136, and the
     * next line uses 6123, so values are not ascending by position. 6137 is the highest id before
     * the block that starts at 6151.
     */
    public static final int JDBC40_METHOD_NOT_SUPPORTED = 6137;
    public static final int WRN_CLIENT_INFO_NAME_NOT_RECOGNIZED = 6123;

    /**
     * A separate block starts at 6151, leaving 6138 to 6150 without constants. From here the ids
     * rise one per step through 6183 with no gaps.
     */
    public static final int ERR_CSV_UnEXPECTED_COLUMN_COUNT        = 6151;
    public static final int ERR_CSV_SYNTAX_ERROR_AT_COLUMN_END     = 6152;
    public static final int ERR_CSV_SYNTAX_ERROR_AT_ROW_END        = 6153;
    public static final int ERR_CSV_SYNTAX_ERROR_AT_COMMENT_END    = 6154;
    public static final int ERR_CSV_UNEXPECTED_END_OF_FILE         = 6155;
    public static final int ERR_CSV_INVALID_CAST                   = 6156;
    public static final int ERR_CSV_BAD_FIELD_OFFSET               = 6157;
    public static final int ERR_CSV_INVALID_OPERATION              = 6158;
    public static final int ERR_CSV_ERR_IN_CONFIG_FILE             = 6159;
    public static final int ERR_CSV_CSV_FILE_DOES_NOT_EXIST        = 6160;

    /**
     * The block below continues the same run directly after the last id above, 6160, and goes on
     * to 6183 at the end of the class.
     */
    public static final int ERR_BULKLOAD_TIMEOUT                   = 6161;
    public static final int ERR_BULKLOAD_NOT_SUPPORTED             = 6162;
    public static final int ERR_CSV_LOB_FILE_NOT_FOUND             = 6163;
    public static final int ERR_NULL_CONN_FOR_BL_CREATE            = 6164;
    public static final int ERR_BAD_CONN_FOR_BL_CREATE             = 6165;
    public static final int ERR_CLOSED_CONN_FOR_BL_CREATE          = 6166;
    public static final int ERR_BULKLOAD_TABLE_NOT_FOUND           = 6167;
    public static final int ERR_BULKLOAD_CONFIG_FILE_NOT_FOUND     = 6168;
    public static final int ERR_INVALID_NULL_TO_BULKLOAD_METHOD    = 6169;
    public static final int ERR_INVALID_CODEPAGE_FOR_BULKLOAD      = 6170;
    public static final int ERR_BULK_EVAL_EXPIRED                  = 6171;
    public static final int ERR_BULK_NOT_LICENSED                  = 6172;
    public static final int ERR_BULK_LIMIT_EXCEEDED                = 6173;
    public static final int ERR_NO_METHOD_FOR_READER_TYPE          = 6174;
    public static final int ERR_BULK_OPERATION_HAD_ERRORS          = 6175;
    public static final int ERR_BULKLOAD_FAILED                    = 6176;
    public static final int WRN_BULKLOAD_FAILED_DOWNGRADE          = 6177;
    public static final int ERR_BULKLOAD_RESULTSET_SAME_CONNECTION = 6178;
    public static final int BULKLOAD_NOT_SUPPORTED_FOR_SQLSERVER7  = 6179;
    public static final int ERR_CSV_READER_THREAD_MEM_ERROR        = 6180;
    public static final int ERR_BULKLOAD_CONFIG_FILE_NOT_SPECIFIED = 6181;
    /**
     * The last two ids, 6182 and 6183, are the highest values in the class. A new id must take a
     * value above 6183 or one of the unused gap values, and must not clash with an id a driver
     * subclass defines.
     */
    public static final int WRN_IGNORED_CONNECT_OPTION             = 6182;
    public static final int WRN_IGNORED_INVALID_OPTION_VALUE       = 6183;
}
