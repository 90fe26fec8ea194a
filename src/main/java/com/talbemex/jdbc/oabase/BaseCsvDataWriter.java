/*
 * Exports the rows of a BaseBulkReader to a CSV file. It also writes a companion XML file that
 * describes each column, and separate .lob files for values above a size threshold. writeToFile
 * drives the export: it resets the counters, opens an optional append-mode log, derives the
 * directory and file stem, builds one BaseCsvColumn per reader column in createColumns, and writes
 * the XML in writeConfigFile. It then loops over the reader's rows, calling writeValue for each
 * column and writeEndOfLine for each row. The product type, thresholds, tolerances, encoding and
 * log name are read while the export runs, so set them first. m_columns, the shared byte buffer,
 * the LOB counter and the log writer are unguarded instance state reused across calls, so one
 * instance can run only one export at a time.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilDataConversions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BaseCsvDataWriter
{
    /**
     * Codes stored in m_databaseProductType by setDatabaseProductType. createColumns branches on
     * them to adjust the mapped column types, and Unknown gets no adjustment.
     */
    static int DatabaseProductType_Unknown = 0;
    static int DatabaseProductType_Oracle = 1;
    static int DatabaseProductType_DB2 = 2;
    static int DatabaseProductType_SQLServer = 3;
    static int DatabaseProductType_Sybase = 4;

    /**
     * Tokens for the CSV output: Comma separates fields, NewLine ends each row and each log entry,
     * the quote strings enclose character values, and BitTrue and BitFalse are written for BIT
     * columns.
     */
    static String Comma = ",";
    static String NewLine = "\r\n";
    static String Null = "<null>";
    static String BitTrue = "1";
    static String BitFalse = "0";
    static String QuotePrefix = "\""; 
    static String QuoteSuffix = "\"";
    /**
     * Only its first character is used, as the blank trimmed from the end of CHAR and UNICODE_CHAR
     * values.
     */
    static String Space = " ";
    static String FractionSeconds [] = { "", ".f", ".ff", ".fff", ".ffff", ".fffff", ".ffffff", ".fffffff" };

    //
    // External Lob files are written during generating a CSV file.
    // A file is created for each large value that will then be 
    // referenced in the CSV file.
    static int LobWriteBufferSize = 32768; // 32k
    static int DefaultBufferSize = 32768; // 32k
    //
    // Internal parameters.
    //
    private ArrayList m_columns;
    /**
     * Encoder for the CSV file. writeToFile creates it only after the XML config file is written,
     * and closes it in its finally block.
     */
    private OutputStreamWriter m_writer;
    /**
     * Source of both the rows and the column metadata. writeToFile sets it before createColumns
     * queries it.
     */
    private BaseBulkReader m_reader;
    private int m_databaseProductType;
    /**
     * Code page of the CSV file. It is also written on the XML Table element, and it is the
     * default LOB-file code page for character columns that report none.
     */
    private String m_encodingName = "utf-8";
    /**
     * Shared by writeValue and writeExternalLob for binary data. It only ever grows, so its length
     * can exceed the current value, and every use passes an explicit length.
     */
    private byte[] m_buffer;
    private char[] m_charBuffer;
    private File m_csvFile;
    /**
     * Absolute directory of the CSV file, including its trailing separator, and the file name
     * without its last extension. writeExternalLob and writeConfigFile build their file names from
     * both.
     */
    private String m_bulkCsvFileDirectoryName;
    private String m_bulkCsvFileNameWithoutExtention;
    /**
     * Numbers the external LOB files of one export. It starts at 1 after reset and advances once
     * per file, even when that file's write fails.
     */
    private int m_externalLobId = 1; 
    private int m_disableEncoderErrorDetection = -1;
    /**
     * Receives the warning raised when maxRows is reached. writeToFile uses it without a null
     * check, so it must be set before an export with a positive maxRows.
     */
    public BaseWarnings publicWarnings;

	public void setPulicWarnings(BaseWarnings publicWarnings) {
		this.publicWarnings = publicWarnings;
	}

	public BaseWarnings getPublicWarnings() {
		return publicWarnings;
	}

    //
    // Configuration parameters.
    //
    private long   m_characterThreshold;
    /**
     * Both thresholds start at 0, so until the setters run, every non-empty character or binary
     * value goes to an external LOB file. A value of -1 turns the check off.
     */
    private long   m_binaryThreshold;
    //
    // Internal counters.
    //
	
	private long  writerRowCount; 
    /**
     * writerRowProcessed counts rows taken from the reader, and writerRowCount counts rows ended
     * with a line break. The final log reports their difference as failed rows.
     */
    private long  writerRowProcessed;

    /**
     * A tolerance of -1 means no limit. errorCount rises once per row with a failing column, and
     * once more when the row loop ends by exception.
     */
    private long   errorTolerance;
    private long   errorCount;
    /**
     * Set when the row loop ends by exception. The final log then reports -1 failed rows instead
     * of a difference.
     */
    private boolean hasFatalError = false;
    private long   warningTolerance;
    private long   warningCount;
    //
    // Writer logging file.
    //
    String logFileName;
    /**
     * Open only while writeToFile runs. logExceptions writes nothing while this is null, so log
     * calls made before the export or after the close are dropped.
     */
    private Writer logFileOutStream;
    

    private int m_prividerToCsvTypeDB2[] = 
    {
            1, 11, 20, 22, 0, 2, 20, 23, 5, 6, 19, 3, 10,
            22, 2, 5, 18, 20, 9, 24, 25, 21, 1, 4, 41, 17
    };


    private int m_providerToCsvDbTypeOracle[] =
    {
            1, 22, 22, 12, 0, 2, 25, 19, 18, 9, 10, 11, 2, 22, 3,
            5, 6, 4, 8, 21, 1, 25, 25, 26, 13, 14, 15, 1, 41, 1
    };

    private int m_providerToCsvDbTypeSQLServer[] =
    {
            11, 20, 7, 0, 25, 6, 19, 22, 10, 6, 3, 5, 6, 4, 18,
            25, 9, 6, 2, 25, 12, 40, 21, 1, 21, 2, 5, 22, 41
    };

    private int m_providerToCsvDbTypeSybase[] =
    {
            20, 7, 0, 23, 25, 6, 19, 22, 10, 6, 6, 3, 4, 18, 25, 9,
            6, 20, 2, 24, 25, 3, 4, 12, 21, 1, 5, 11, 13, 14, 15
    };

    /**
     * Both tolerances start at -1, meaning unlimited. The thresholds stay at their default of 0.
     */
    public BaseCsvDataWriter()
    {
        errorTolerance = -1;
        warningTolerance = -1;
        m_databaseProductType = DatabaseProductType_Unknown;
    }

    /**
     * Writes nothing when no log is open or lex is null. An SQLException is logged as code, state
     * and message for itself and for every exception chained through getNextException; any other
     * exception is logged as a stack trace. An I/O failure while writing is rethrown as
     * SQLException with the I/O message.
     */
    public void logExceptions(Exception lex) throws SQLException {
    	
        if(logFileOutStream == null)
            return;
        
        if(lex == null)
            return;
        
        try {
        	if(lex instanceof SQLException) {
            SQLException sqle = (SQLException) lex;
            for (; sqle != null; sqle = sqle.getNextException())
            {
                logFileOutStream.write("Error code=" + sqle.getErrorCode() + NewLine);
                logFileOutStream.write("SQL state=" + sqle.getSQLState() + NewLine);
                logFileOutStream.write("Message=" + sqle.getMessage() + NewLine);
            }
            } else {
    			// Wraps the log writer only so printStackTrace can write into it. The wrapper is
    			// left open, because closing a PrintWriter also closes the writer beneath it.
    			PrintWriter pw = new PrintWriter(logFileOutStream);
    			lex.printStackTrace(pw);
    		}
        } catch (IOException ex)
        {
            throw new SQLException(ex.getMessage());
        }
    }
    
    /**
     * Writes msg, then the entry for lex. With a null lex only msg is written, which is how
     * writeToFile records its totals.
     */
    public void logExceptions(String msg, Exception lex) throws SQLException {
    	
        if(logFileOutStream == null)
            return;
        
        try {
        	logFileOutStream.write(msg); // write the message before logging the exception
        } catch (IOException ex)
        {
            throw new SQLException(ex.getMessage());
        }
        logExceptions(lex);
    }
    
 
    /**
     * Oracle and the two Microsoft names match ignoring case. DB2 matches as a case-sensitive
     * prefix of the name. Exactly "SQL Server", in any case, selects Sybase. Any other name keeps
     * the previous type, and a null name throws NullPointerException.
     */
    public void setDatabaseProductType(String databaseProductName)
    {
        if (databaseProductName.equalsIgnoreCase("Oracle"))
        {
            m_databaseProductType = DatabaseProductType_Oracle;
        }
        else if (databaseProductName.startsWith("DB2"))
        {
            m_databaseProductType = DatabaseProductType_DB2;
        }
        else if(databaseProductName.equalsIgnoreCase("Microsoft SQL Server"))
        {
            m_databaseProductType = DatabaseProductType_SQLServer;
        }
        else if (databaseProductName.equalsIgnoreCase("Microsoft Azure SQL Database") ) 
        {
            m_databaseProductType = DatabaseProductType_SQLServer;
        } 
        else if(databaseProductName.equalsIgnoreCase("SQL Server"))
            m_databaseProductType = DatabaseProductType_Sybase;
    }
    public void setLogFileName(String fileName) {
        logFileName = fileName;
    }
    
    /**
     * Pass -1 for no limit. Otherwise the export stops once more than this many rows have failed.
     */
    public void setErrorTolerance(long tolerance)
    {
        errorTolerance = tolerance;
    }
    
    /**
     * Same rule as setErrorTolerance, applied to warningCount.
     */
    public void setWarningTolerance(long tolerance)
    {
        warningTolerance = tolerance;
    }
    
    /**
     * Pass -1 to disable the check. Otherwise any binary value with more bytes than this is moved
     * to a .lob file.
     */
    public void setBinaryThreshold(long threshold){
        m_binaryThreshold = threshold;
    }
    
    /**
     * Pass -1 to disable the check. Otherwise any character value longer than this, counted after
     * CHAR blanks are trimmed, is moved to a .lob file.
     */
    public void setCharacterThreshold(long threshold)
    {
        m_characterThreshold = threshold;
    }

    public String getCsvCharacterSetName()
    {
        return m_encodingName;
    }

    /**
     * Read when the CSV writer and character LOB files are opened, so set it before writeToFile.
     * The name passes through BaseCsvDataReader.mapCSVCodePageToVMCodePage before use.
     */
    public void setCsvCharacterSetName(String characterSetName)
    {
        m_encodingName = characterSetName;
    }

    /**
     * Exports every row the reader yields and returns the number of rows written. A maxRows of 0
     * or less means no limit; a positive value makes the export fail once that many rows are
     * written and another row is read. Files are created in the order log, XML config, CSV, and
     * neither the CSV nor the XML may already exist. Totals are logged and streams closed in the
     * finally block whatever the outcome.
     */
    public long writeToFile(String csvFileName,  BaseBulkReader dataReader
    						, long maxRows) throws SQLException
    {

        // Declared outside the try so the finally block can close it even when wrapping it in the
        // encoder fails.
        FileOutputStream fis = null;

        try
        {
            //
            // Prepare to write the new file. This is also used to 
            // reset the internal state after a previous write.
            //
            reset();
            

            //
            // Check the required parameters.
            //
            if (dataReader == null)
            {
                // Reported as an SQLException whose message is just "reader".
                throw new SQLException(new IllegalArgumentException("reader").getMessage());
            }

            //
            // Open the log file, if one is specified.
            //
               Date date = new Date(System.currentTimeMillis());
                    
               if(logFileName != null) {
            	   
            	   File logFile = new File(logFileName);
            	   
            	   // An existing path must be a writable regular file. A missing file is created
            	   // by FileWriter.
            	   if(logFile.exists())
                   {
                       if (!logFile.isFile())
                       {
                   		throw new SQLException("Log File Name Used By Directory.");
                       }else if(!logFile.canWrite())
                       {
                    	   throw new SQLException("Log File Write Protected.");
                       }

                   }
            	   
				try {
					// Opened in append mode, so each export adds its own header and totals after
					// those of earlier runs. The header stamps the start time with a medium date
					// and long time format.
					logFileOutStream = new BufferedWriter(new FileWriter( logFile,true));
					logFileOutStream.write(NewLine + "/*----- Export Started: <");
	                   logFileOutStream.write(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG).format(date));
	                   logFileOutStream.write(">---------------------*/" + NewLine);

				} catch (IOException e) {
					throw new SQLException(e.getMessage());
				}


               }
 
            //
            // The bulk CSV file must not already exist.
            //
            int dotIndex = new File(csvFileName).getName().lastIndexOf('.');
            // Adds .csv only when the file name has no dot at all. Example: data becomes data.csv,
            // while data.txt is kept as given.
            if (dotIndex == -1)
            {
                csvFileName += ".csv";
            }

            // An existing CSV file is never overwritten. This check runs before the XML or CSV is
            // created, so a name clash leaves only the log touched.
            m_csvFile = new File(csvFileName);
            if (m_csvFile.exists())
            {
        		throw new SQLException("Csv File Already Exists." + csvFileName);
            }

            //
            // Split the file name into its directory path and file name to use 
            // for generating External Lob files.
            //
            String csvFullPath = m_csvFile.getAbsolutePath();
            // Example: /tmp/out/data.csv gives the directory /tmp/out/ and the stem data, so the
            // LOB files are named data_1.lob, data_2.lob and the config file data.xml.
            int lastSlashIndex = csvFullPath.lastIndexOf(File.separatorChar);
            m_bulkCsvFileDirectoryName = csvFullPath.substring(0, lastSlashIndex+1);
                        
            String csvName = m_csvFile.getName();
            int lastDot = csvName.lastIndexOf('.');
            // csvName always contains a dot here, because a dotless name had .csv appended, so
            // lastDot is never -1.
            m_bulkCsvFileNameWithoutExtention = csvName.substring(0,lastDot);

            m_reader = dataReader;


            //
            // Create a BaseCsvColumn object for each column and store them in a list.
            //
            createColumns();


            //
            // Write the XML config file.
            //
            writeConfigFile();

            //
            // Create the CSV File Stream Writer Object.
            //
            try
            {
                // The CSV is opened only after the config file succeeds, so a failing XML write
                // leaves no CSV behind.
                fis = new FileOutputStream(m_csvFile);
                
            	String codePageName = BaseCsvDataReader.mapCSVCodePageToVMCodePage(m_encodingName);
                
                m_writer = new OutputStreamWriter(fis, codePageName);
                

            }
            catch (IOException ex)
            {
                throw new SQLException(ex.getMessage());
            }
            
            try
            {
            // Each pass first checks maxRows and both tolerances, and only then writes the columns
            // and the line end.
            while (m_reader.read())
            {    
            	// Example: maxRows 10 lets rows 1 to 10 through. When read() returns an eleventh
            	// row, message 6173 is added to publicWarnings, printed to both standard streams
            	// and thrown. The outer catch then treats it as fatal, with the ten rows already
            	// in the file.
            	if (maxRows >0 &&  writerRowProcessed >=  maxRows) {
            	    String msg;
                    BaseMessages nvc = new BaseMessages();
     			   msg = nvc.getMessage(6173, null, false);
            		SQLException sqle = new SQLException(msg);
            		publicWarnings.addExceptionAsWarning(sqle);
           		   	System.out.println(getPublicWarnings().getLast().getMessage());
           		    System.err.println(getPublicWarnings().getLast().getMessage());

            	throw sqle;
            		
            	}
            	
                    // -1 means no limit. The test runs before the row is counted, so the export
                    // stops once more than errorTolerance rows have failed.
                    if(errorTolerance != -1 && errorCount > errorTolerance)
                    {
                    	 logExceptions(new SQLException("CSV Writer Error Tolerance Exceeded."));
                        break;
                    }
                    
                    // The same test for warnings. Leaving the loop by break still flushes the CSV
                    // and returns the rows written so far.
                    if(warningTolerance != -1 && warningCount > warningTolerance)
                    {
                    	 logExceptions(new SQLException("CSV Writer Error Tolerance Exceeded."));
                        break;
                    }
                    
                    writerRowProcessed++;
                    
                    // A failing column counts one error for the row, is logged with the row
                    // number, and skips the rest of the row's columns. The line is still ended and
                    // the row counted.
                    for (int i = 0, len = m_columns.size(); i < len; i++)
                    {
                        try
						{
							writeValue(i);
						}
						catch (SQLException ie)
						{
							errorCount++;
							logExceptions("Row " + writerRowProcessed +"Error" + NewLine, ie);
							break;
						}
                    }
                    writeEndOfLine();
                    writerRowCount++;
            }
            }
				catch (SQLException ie)
			{
				// Reached for exceptions from read(), the maxRows stop, a line end or logging. The
				// exception is counted and logged like a row error, a tolerance message is logged
				// if a limit is passed, and it is then rethrown.
				errorCount++;
				logExceptions("Row " + writerRowProcessed +" Error" + NewLine, ie);
					if(errorTolerance != -1 && errorCount > errorTolerance)
                    {
                    	 logExceptions(new SQLException("CSV Writer Error Tolerance Exceeded."));
                    	 
                    }
                    
                    if(warningTolerance != -1 && warningCount > warningTolerance)
                    {
                    	 logExceptions(new SQLException("CSV Writer Warning Tolerance Exceeded."));
                    	
                    }
                hasFatalError = true;
                throw ie;
            }
            try
            {
                // Flushing here turns a write failure into SQLException, because the close in the
                // finally block swallows I/O errors.
                m_writer.flush();
            }
            catch (IOException ex)
            {
                throw new SQLException(ex.getMessage());
            }
        }
        finally
        { 
        	// Totals are logged before the log is closed below, since logExceptions does nothing
        	// once logFileOutStream is null. Failed rows are rows processed minus rows written, or
        	// -1 after a fatal error.
        	logExceptions("Total number of rows processed " + writerRowProcessed + NewLine, null);
        	logExceptions("Total number of rows successfully exported " + writerRowCount + NewLine, null);
        	logExceptions("Total number of rows that failed to export " + 
        			(hasFatalError?-1:writerRowProcessed-writerRowCount )  + NewLine, null);
        	//
            // Clean up and release resources.
            //
            try {
               	// Closing the OutputStreamWriter also closes fis. fis is closed separately as
               	// well, for the case where the writer was never created, such as an unsupported
               	// code page.
               	if ( m_writer != null )
               	{
                    m_writer.close();
                }

            } catch(IOException ie) {
            }	
            
           try {
               	if ( fis != null )
               	{
                    fis.close();
                }

            } catch(IOException ie) {
            }
            

            //
            // Close the log file.
            //
            try {
 	           // Nulled so that a later call without a log file name skips logging instead of
 	           // writing to a closed stream.
 	           if ( logFileOutStream != null )
               {
            	   logFileOutStream.close();
            	   logFileOutStream = null;
               }

            } catch(IOException ie) {
            }
            
            // When no row was written but errors were counted, the export ends with SQL state
            // HY000. Because this throw happens in finally, it replaces any exception already
            // propagating.
            if(writerRowCount == 0 && errorCount >0) {
            	logExceptions("Bulk load operation terminated with errors.\n", null);
            	throw new SQLException("Bulk load operation terminated with errors.","HY000");
            }
        }		

        //
        // Return the row count.
        //

        return writerRowCount;
    }
    
    
    /**
     * Writes one field of the current row, preceded by a comma for every column after the first.
     * The column's mapped ProviderType decides which reader getter is used and how the value is
     * formatted. An I/O failure becomes SQLException, which writeToFile counts as a row error.
     */
    private void writeValue(int columnNumber) throws SQLException
    {
        try
        {
         
            //
            // Write the comma preceding the value.
            //
            if (columnNumber != 0)
            {
                m_writer.write(Comma);
            }

             // Check for null values. A value of null is represented 
             // by a comma immediately following the previous column value.
             //
            if (m_reader.isNull(columnNumber))
            {
                return;
            }

            //
            // Write the value as the appropriate string type for the 
            // correct column data type.
            //
            int dataType = ((BaseCsvColumn)m_columns.get(columnNumber)).ProviderType;

            switch (dataType)
            {
                case 0:  // CHAR
                case 1:  // VARCHAR
                case 2:  // LONGVARCHAR
                case 3:  // UNICODE_CHAR
                case 4:  // UNICODE_VARCHAR
                case 5:  // UNICODE_LONGVARCHAR
                case 41: // XML_TEXT
                	{
                	String sValue = m_reader.getString(columnNumber);
                	long len = sValue.length();
                	// trim trailing blanks of fixed-length character columns
                	if(dataType == 0 || dataType == 3) { 
                		// Only CHAR and UNICODE_CHAR lose their trailing blanks; VARCHAR and the
                		// other character types keep them. Example: "ab  " becomes "ab" with len
                		// 2, and that trimmed length drives both the threshold test and the
                		// quoting.
                		while(len > 0 && (sValue.charAt((int) (len - 1L)) == Space.charAt(0))) {
                			len--;
                		}
                		sValue = sValue.substring(0, (int)len);
                		
                	}
                    // The LOB file's code page is the column's ExternalFileCodePageName, falling
                    // back to the CSV code page. The CSV then holds a {DD LOBFILE "name"}
                    // reference instead of the value. Example: with threshold 100, a 150-character
                    // value is written to data_1.lob and the field holds the reference.
                    if(m_characterThreshold != -1)
                    {
                        if(len > m_characterThreshold)
                        {
                       
                            String encodingName = ((BaseCsvColumn)m_columns.get(columnNumber)).ExternalFileCodePageName;
                            if (encodingName == null)
                            {
                                encodingName = m_encodingName;
                            }

                            String extLobFileName = writeExternalLob(sValue, columnNumber, len, encodingName);
                            m_writer.write("{DD LOBFILE " + QuotePrefix + extLobFileName + QuoteSuffix + "}");
                            break;
                        }
                    }
                    
                    //
                    // Quote character data.
                    //
                    m_writer.write(QuotePrefix);
                  	int i;
                  	int last = (int) len - 1;
                 
                    // if char column 
                   if(dataType == 0 || dataType == 3)
                    for(i = (int) len - 1; i >= 0; i--) {
                    	if(sValue.charAt(i) == Space.charAt(0)) {
                    		last--;
                    	} else {
                    		break;
                    	}
                    }
                    // Doubles each embedded quote. On a quote, the run up to and including it is
                    // written, and the next run starts at that same quote, so it is written twice.
                    // Example: a"b writes a" then "b, giving a""b inside the outer quotes. An
                    // empty value writes just the two quotes, which keeps it distinct from an
                    // empty null field.
                    int beg = 0;
                    int cnt = 0;
                    for(i = 0 ; i < last + 1; i++) {
                    	cnt++;
                    	//this is the code to double " characters within the data
                    	if (sValue.charAt(i) == QuotePrefix.charAt(0)) {

							m_writer.write(sValue, beg, cnt);
                    		beg = i;
                    		cnt = 1;
                    		
                    	}
                    }
                    
                    if(cnt > 0)
                        m_writer.write(sValue, beg, cnt);

                    //
                    // Close the quoted character string.
                    //
                    m_writer.write(QuoteSuffix);
                    break;
                }
                case 6: // DECIMAL
                {
                    m_writer.write(m_reader.getBigDecimal(columnNumber).toString());
                	break;
                }
                case 7: // BIT
                {
                    m_writer.write(m_reader.getBoolean(columnNumber) ? BitTrue : BitFalse);
                    break;
                }
                // Sybase TINYINT columns arrive here as code 12, set in createColumns, and are
                // written the same way.
                case 8:  // TINYINT
                case 12: // UNSIGNED_TINYINT
                {
                    m_writer.write(Short.toString(m_reader.getShort(columnNumber)));
                    break;
                }
                case 9: // SMALLINT
                {
                    m_writer.write(String.valueOf(m_reader.getShort(columnNumber)));
                    break;
                }
                case 10: // INTEGER
                {
                    m_writer.write(String.valueOf(m_reader.getInteger(columnNumber)));
                    break;
                }
                case 11: // BIGINT
                {
                    m_writer.write(String.valueOf(m_reader.getLong(columnNumber)));
                    break;
                }
                case 13: // UNSIGNED_SMALLINT
                {
                    m_writer.write(String.valueOf(m_reader.getShort(columnNumber)));
                    break;
                }
                case 14: // UNSIGNED_INTEGER
                {
                    m_writer.write(String.valueOf(m_reader.getInteger(columnNumber)));
                    break;
                }
                case 15: // UNSIGNED_BIGINT
                {
                    m_writer.write(String.valueOf(m_reader.getLong(columnNumber)));
                    break;
                }
                // DECFLOAT values are written as the reader's text, without quotes.
                case 16: // DECFLOAT_16
                case 17: // DECFLOAT_34
                {
                    m_writer.write(m_reader.getString(columnNumber));
                    break;
                }
                case 18: // SINGLE_PRECISION
                {
                    m_writer.write(String.valueOf(m_reader.getFloat(columnNumber)));
                    break;
                }

                case 19: // DOUBLE_PRECISION
                {
                    m_writer.write(String.valueOf(m_reader.getDouble(columnNumber)));
                    break;
                }

                case 20: // BINARY
                case 21: // VARBINARY
                case 22: // LONGVARBINARY
                case 42: // XML_BINARY
                {
                    // Called with a null buffer and zero length, getBytes supplies the value's
                    // total byte count. That count drives both the threshold test and the buffer
                    // size.
                    long len = m_reader.getBytes(columnNumber, 0, null, 0, 0);
                    
                    if(m_binaryThreshold != -1)
                    {
                        if(len > m_binaryThreshold)
                        {
                            // Binary LOB files get no encoding; writeExternalLob copies the raw
                            // bytes in blocks.
                            String extLobFileName = writeExternalLob(null, columnNumber, len, null);
                            m_writer.write("{DD LOBFILE " + QuotePrefix + extLobFileName + QuoteSuffix + "}");
                            break;
                        }
                    }

                    if (m_buffer == null || m_buffer.length < len)
                    {
                        m_buffer = new byte[(int)len];
                    }
                   
                    m_reader.getBytes(columnNumber, 0, m_buffer, 0, (int)len);
                    
                    // trailing zero bytes of fixed-length BINARY are not written
                    int last = (int) len - 1;
                    // Example: a BINARY value 0A 0B 00 00 gives last 1, so only the first two
                    // bytes are converted. VARBINARY and the longer types keep their trailing
                    // zeros. An all-zero BINARY value gives last -1, so zero bytes are converted
                    // after the 0x.
                    if( dataType == 20) {
	                    for(int i = (int) len - 1; i >= 0; i--) {
	                    	if(m_buffer[i] == 0) {
	                    		last--;
	                    	} else {
	                    		break;
	                    	}
	                    }
                    }
                    m_writer.write("0x" + UtilDataConversions.bytesToString(m_buffer, last+1));
                    break;
                }
                case 23: // DATE
                {
                    // Year, month and day from the reader's timestamp are rebuilt into
                    // java.sql.Date, whose toString prints yyyy-mm-dd. The time part is dropped.
                    BaseTimestamp ts = m_reader.getTimestamp(columnNumber);
                    m_writer.write(new Date(ts.getYear() - 1900,
                                          ts.getMonth(),
                                          ts.getDate()).toString());
                    break;
                }
                case 24: // TIME
                	{
                 		String timeStr = m_reader.getString(columnNumber);
                 		
                 		m_writer.write(timeStr);
                 		break;
                 	}

                case 25: // DATETIME
                {
                    // the reader's timestamp supports a scale of at most 9, otherwise use text
                    int fieldScale = ((BaseCsvColumn)m_columns.get(columnNumber)).Scale;
                    // Example: a SQL Server datetime2 of precision 27 gets scale 7 in
                    // createColumns and is printed by dt.toString(7).
                    if(fieldScale <= 9) {
                    	BaseTimestamp dt = m_reader.getTimestamp(columnNumber);
                       String timestampStr = dt.toString(fieldScale);
                       m_writer.write(timestampStr);
                
                    } else {
                    	String timestampStr = m_reader.getString(columnNumber);
                    	m_writer.write(timestampStr);
                    	}
                    break;
                }

                case 26: // DATETIME_WITH_TZ
                {
                    m_writer.write(m_reader.getString(columnNumber));
                    break;
                }
                case 40: // GUID
                {
                    break;
                }
                default:
                {
                    m_writer.write(m_reader.getTimestamp(columnNumber).toString());
                    break;
                }
            }
        }
        catch (IOException ie)
        {
            throw new SQLException(ie.getMessage());
        }
    }
    
    /**
     * Writes one value to <stem>_<id>.lob in the CSV's directory and returns the bare file name
     * for the CSV reference. Character data, when both lobData and encodingName are given, is
     * written whole through an encoder. Otherwise the bytes are pulled from the reader in blocks
     * of at most LobWriteBufferSize. The id advances in finally whether or not the write succeeds.
     */
    private String writeExternalLob(String lobData, int columnNumber, long dataLen, String encodingName)  throws SQLException
    {
        String extFileName = m_bulkCsvFileNameWithoutExtention + "_" + String.valueOf(m_externalLobId) + ".lob";
        
        FileOutputStream fis = null;
        OutputStreamWriter osw = null;
    	
        try
        {
               fis = new FileOutputStream(m_bulkCsvFileDirectoryName + File.separator 
                                + extFileName);
     
            long lobOffset = 0;
            int length = (int)dataLen;
            // A value no larger than one block is read in a single pass of its exact length.
            int bufferLength = dataLen > LobWriteBufferSize 
                        ? LobWriteBufferSize : length;

            //
            // BINARY data is copied in blocks through the byte buffer. Character data
            // is written in the appropriate encoding by an OutputStreamWriter.
            //
            if (encodingName != null && lobData != null)
            {
            	 String codePageName = BaseCsvDataReader.mapCSVCodePageToVMCodePage(encodingName);

                osw = new OutputStreamWriter(fis, codePageName);


                osw.write(lobData);
                return extFileName;
            }
            else
            {
                if (m_buffer == null || m_buffer.length < bufferLength)
                {
                    m_buffer = new byte[bufferLength];
                }
            }

            // Example: 70000 bytes are copied as 32768, 32768 and 4464. After each block, length
            // holds the bytes still to read, and bufferLength shrinks to it before the last block.
            while (length > 0)
            {
                int count = (int)m_reader.getBytes(columnNumber, lobOffset, m_buffer, 0, bufferLength);

                lobOffset += count;
                length = (int)dataLen - (int)lobOffset;
                fis.write(m_buffer,0,bufferLength);

                if (length < bufferLength)
                {
                    bufferLength = length;
                }
            }
        }
        catch(IOException ie)
        {
      		throw new SQLException(ie.getMessage());
        }
        finally
        {
            m_externalLobId++;
            try{
            	// Closing the encoder also closes fis, so fis is closed directly only on the
            	// binary path.
            	if(osw!=null) {
            		osw.close();
            	} else if(fis != null)
                    fis.close();
            }
            catch(IOException ie)
            {
            }
        }
        return extFileName;
    }

    /**
     * Ends a row with CR LF. It runs even for rows whose columns stopped early after an error.
     */
    private void writeEndOfLine()
            throws SQLException {
        try {
            m_writer.write(
                    NewLine);
        } catch (IOException ex) {
            throw new SQLException(ex.getMessage());
        }
    }
    /**
     * Clears the counters and the LOB file number before an export. Configuration, thresholds and
     * the buffers are kept, and m_columns is rebuilt by createColumns.
     */
    private void reset() {
    	m_externalLobId = 1;
        warningCount=0;
        errorCount = 0;
        writerRowCount = 0;
        writerRowProcessed = 0;
        hasFatalError = false;
    }

    /**
     * Builds one BaseCsvColumn per reader column. Each JDBC type is mapped to an internal code and
     * then adjusted per database product using the column type name and precision; some datetime
     * scales are derived from the precision. DataType keeps the raw JDBC type, while ProviderType
     * holds the internal code that writeValue and writeConfigFile rely on.
     */
    private void createColumns()
            throws SQLException {
        m_columns = new ArrayList();
        for (int columnNumber = 0, length = m_reader.getFieldCount(); columnNumber < length; columnNumber++) {
            BaseCsvColumn ci = new BaseCsvColumn();
         
            ci.AllowDBNull = m_reader.allowDBNull(columnNumber);
            ci.DataType = m_reader.getColumnType(columnNumber);
            ci.Name = m_reader.getColumnName(columnNumber);
            ci.Precision = m_reader.getPrecision(columnNumber);
            

            int internalType = getCsvDbTypeFromProviderType(m_reader.getColumnType(columnNumber));
           
            short precision = m_reader.getPrecision(columnNumber);
            int scale = m_reader.getScale(columnNumber);
            
            if (m_databaseProductType == DatabaseProductType_Oracle)
            {
                // Oracle TIMESTAMP WITH TIME ZONE arrives mapped as VARCHAR or DATETIME. It is
                // recognised by its type name and given code 26 with scale 6.
                if (internalType == 1 || internalType == 25)
                {
                	  String colTypeName = m_reader.getColumnTypeName(columnNumber);
                      if (colTypeName != null && colTypeName.equalsIgnoreCase("timestamp with time zone"))
                      {   
                          internalType = 26;
                          scale = 6;
                      }
                }
                else if(internalType == 6 && precision == 0 && scale == 0)
                {
                    // NUMBER declared without precision and scale
                    precision = (short) 38 ;
                    // Precision 38 and scale 127 are what the config file then reports for such a
                    // column.
                    scale = 127;
                }
                else if (internalType == 19)
                {
                    // Oracle FLOAT is mapped from JDBC FLOAT to DOUBLE_PRECISION, and is switched
                    // back to DECIMAL here by its type name.
                    String colTypeName = m_reader.getColumnTypeName(columnNumber);
                    
                    if ((colTypeName != null) && colTypeName.equalsIgnoreCase("float"))
                    {
                        internalType = 6;
                    }
                }
            }
            else if (m_databaseProductType == DatabaseProductType_Sybase)
            {
                // Sybase TINYINT becomes UNSIGNED_TINYINT, the only Sybase adjustment.
                if (internalType == 8)
                {
                    internalType = 12;
                }
            }
            else if (m_databaseProductType == DatabaseProductType_SQLServer)
            {
                // The scale is derived from the length the driver reports as precision. Examples:
                // datetimeoffset 34 gives scale 7, time 16 gives 7 and datetime2 27 gives 7, while
                // the base lengths 26, 8 and 19 give 0. datetime2 keeps its mapped type code.
                if (internalType == 1 || 
                	internalType == 24 ||
                	internalType == 25)
                {
                    String colTypeName = m_reader.getColumnTypeName(columnNumber);
                    
                    if (colTypeName != null)
                    {
                        if (colTypeName.equalsIgnoreCase("datetimeoffset"))
                        {
                            internalType = 26;
                            if(precision == 26)
                            		scale =0;
                            else
                                scale = precision  - 27;
                        }
                        else if (colTypeName.equalsIgnoreCase("time"))
                        {
                          	internalType = 24;
                            if(precision == 8)
                            		scale =0;
                            else
                                scale = precision  - 9;
                        }
                        else if (colTypeName.equalsIgnoreCase("datetime2"))
                        {
                        	// if ts would be "yyyy-MM-dd HH:mm:ss" its length is 19. 
                            if(precision == 19)
                            		scale =0;
                            else
                                scale = precision  - 20;
                        }
                    }
                }
            }
            else if (m_databaseProductType == DatabaseProductType_DB2)
            {
                // Every DB2 column is checked by type name. TIMESTAMP of precision 26 gives scale
                // 6 and 19 gives 0. TIMESTAMP WITH TIME ZONE gives 0 for 25 and 12 for 38, and
                // otherwise subtracts 26, so 32 gives 6.
                String colTypeName = m_reader.getColumnTypeName(columnNumber);

                if (colTypeName != null)
                {
                    if (colTypeName.equalsIgnoreCase("TIMESTAMP"))
                    {
                        internalType = 25;
                        // if ts would be "yyyy-MM-dd HH:mm:ss" its length is 19. 
                        if (precision == 19)
                            scale = 0;
                        else
                            scale = precision  - 20;
                    }
                    else if (colTypeName.equalsIgnoreCase("TIMESTAMP WITH TIME ZONE"))
                    {
                        internalType = 26;
                             switch (precision)
                             {
                                 case 25:
                                     scale = 0;
                                     break;
                                 case 38:
                                     scale = 12;
                                     break;
                                 default:
                                       scale = precision - 26;
                                       break;
                        }
                    }
                }
            }
          
            ci.ProviderType = internalType;
            ci.Precision = precision;
            ci.Scale = scale;
            // Size is written as the Length attribute only for the types mayHaveLength accepts.
            ci.Size = m_reader.getMaxLength(columnNumber);
            String collationName = m_reader.getColumnCodepage(columnNumber);
            // A non-empty column code page names both the source and the LOB-file encoding.
            // Otherwise a character column has no source code page, and its LOB files use the CSV
            // code page.
            if(collationName != null && collationName.length() > 0) {
                ci.SourceColumnCodePageName = collationName;
                ci.ExternalFileCodePageName = collationName;
            }
            else {
            ci.SourceColumnCodePageName = null;
            ci.ExternalFileCodePageName = null;
            }
            if (ci.ExternalFileCodePageName == null && isCharacterData(ci.ProviderType))
            {
                ci.ExternalFileCodePageName = m_encodingName;
            }
            m_columns.add(ci);
        }
    }

    /**
     * Writes <stem>.xml beside the CSV. The root Table element carries the CSV code page and the
     * schema attributes, and holds one Row. The Row has a Column element per column, whose text is
     * the column name and whose attributes give the type, plus length, precision, scale and code
     * pages where the helper predicates allow, and nullability. Whitespace text nodes are added by
     * hand to indent the output, and any failure becomes SQLException with the cause's message.
     */
    private void writeConfigFile()
            throws SQLException {
        String configFileName = m_bulkCsvFileDirectoryName + File.separator + m_bulkCsvFileNameWithoutExtention + ".xml";
        File xmlFile = new File(configFileName);
        // An existing config file stops the export before the CSV is opened.
        if (xmlFile.exists()) {
            throw new SQLException("Config File Already Exists.");
        }
        FileOutputStream fis = null;
        try {

            fis = new FileOutputStream(xmlFile);
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element tableElement = doc.createElement(CsvDataConfigFileNames.Table);
            doc.appendChild(tableElement);
            Attr codePageAttribute = doc.createAttribute(CsvDataConfigFileNames.CodePage);
            codePageAttribute.setValue(m_encodingName);
            tableElement.setAttributeNode(codePageAttribute);
            Attr schemaLocationAttribute = doc.createAttribute("xsi:noNamespaceSchemaLocation");
            schemaLocationAttribute.setValue("http://www.datadirect.com/ns/bulk/BulkData.xsd");
            tableElement.setAttributeNode(schemaLocationAttribute);
            Attr schemaXmlnsAttribute = doc.createAttribute("xmlns:xsi");
            schemaXmlnsAttribute.setValue("http://www.w3.org/2001/XMLSchema-instance");
            tableElement.setAttributeNode(schemaXmlnsAttribute);
            Element rowElement = doc.createElement(CsvDataConfigFileNames.Row);


            tableElement.appendChild(doc.createTextNode("\n  "));
            tableElement.appendChild(rowElement);
            tableElement.appendChild(doc.createTextNode("\n"));
            
            for (int i = 0; i < m_columns.size(); i++) {
                BaseCsvColumn csvColumn = (BaseCsvColumn)m_columns.get(i);
                Element columnElement = doc.createElement(CsvDataConfigFileNames.Column);
                rowElement.appendChild(doc.createTextNode("\n    "));
                rowElement.appendChild(columnElement);
                if(csvColumn.Name != null)
                    columnElement.appendChild(doc.createTextNode(csvColumn.Name));
                Attr columnAttribute = doc.createAttribute(CsvDataConfigFileNames.DataType);
                columnAttribute.setValue(convertCsvDbTypeToString(csvColumn.ProviderType));
                columnElement.setAttributeNode(columnAttribute);
                if (mayHaveLength(csvColumn.ProviderType)) {
                    columnAttribute = doc.createAttribute(CsvDataConfigFileNames.Length);
                    columnAttribute.setValue(String.valueOf(csvColumn.Size));
                    columnElement.setAttributeNode(columnAttribute);
                }
                if (mayHavePrecision(csvColumn.ProviderType)) {
                    columnAttribute = doc.createAttribute(CsvDataConfigFileNames.Precision);
                    columnAttribute.setValue(String.valueOf(csvColumn.Precision));
                    columnElement.setAttributeNode(columnAttribute);
                }
                if (mayHaveScale(csvColumn.ProviderType)) {
                    columnAttribute = doc.createAttribute(CsvDataConfigFileNames.Scale);
                    columnAttribute.setValue(String.valueOf(csvColumn.Scale));
                    columnElement.setAttributeNode(columnAttribute);
                }
                // A character column always gets an external-file code page, which createColumns
                // has filled. It gets a source code page only when the reader supplied one.
                if (isCharacterData(csvColumn.ProviderType)) {
                	String tst = csvColumn.SourceColumnCodePageName;
                	if (tst!=null) {
                        columnAttribute = doc.createAttribute(CsvDataConfigFileNames.SourceCodePage);
                        columnAttribute.setValue(csvColumn.SourceColumnCodePageName);
                        columnElement.setAttributeNode(columnAttribute);

                	}
                    columnAttribute = doc.createAttribute(CsvDataConfigFileNames.ExternalFileCodePage);
                    columnAttribute.setValue(csvColumn.ExternalFileCodePageName);
                    columnElement.setAttributeNode(columnAttribute);
                }
                columnAttribute = doc.createAttribute(CsvDataConfigFileNames.Nullable);

                columnAttribute.setValue(csvColumn.AllowDBNull  ? "true" : "false");
                columnElement.setAttributeNode(columnAttribute);

            }
            rowElement.appendChild(doc.createTextNode("\n  "));

            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(fis);
         
            // The XML is always declared and encoded as utf-8, whatever m_encodingName is.
            transformer.setOutputProperty("encoding", "utf-8");
            transformer.transform(source, result);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }

            } catch (IOException ie) {
            }
        }

    }

    /**
     * Returns the config-file name of an internal type code. Any unlisted code is reported as
     * VARCHAR, mirroring the fallback of getCsvDbTypeFromProviderType.
     */
    private String convertCsvDbTypeToString(int dataType) {
        if (dataType == 3)
            return "UNICODE_CHAR";
        if (dataType == 5)
            return "UNICODE_LONGVARCHAR";
        if (dataType == 4)
            return "UNICODE_VARCHAR";
        if (dataType == 15)
            return "UNSIGNED_BIGINT";
        if (dataType == 14)
            return "UNSIGNED_INTEGER";
        if (dataType == 13)
            return "UNSIGNED_SMALLINT";
        if (dataType == 12)
            return "UNSIGNED_TINYINT";
        if (dataType == 16)
            return "DECFLOAT_16";
        if (dataType == 17)
            return "DECFLOAT_34";
        if (dataType == 19)
            return "DOUBLE_PRECISION";
        if (dataType == 18)
            return "SINGLE_PRECISION";
        if (dataType == 26)
            return "DATETIME_WITH_TZ";
        if (dataType == 30)
            return "INTERVAL_DAY";
        if (dataType == 34)
            return "INTERVAL_DAY_TO_HOUR";
        if (dataType == 35)
            return "INTERVAL_DAY_TO_MINUTE";
        if (dataType == 36)
            return "INTERVAL_DAY_TO_SECOND";
        if (dataType == 31)
            return "INTERVAL_HOUR";
        if (dataType == 37)
            return "INTERVAL_HOUR_TO_MINUTE";
        if (dataType == 38)
            return "INTERVAL_HOUR_TO_SECOND";
        if (dataType == 32)
            return "INTERVAL_MINUTE";
        if (dataType == 39)
            return "INTERVAL_MINUTE_TO_SECOND";
        if (dataType == 27)
            return "INTERVAL_MONTH";
        if (dataType == 33)
            return "INTERVAL_SECOND";
        if (dataType == 28)
            return "INTERVAL_YEAR";
        if (dataType == 29)
            return "INTERVAL_YEAR_TO_MONTH";
        if (dataType == 42)
            return "XML_BINARY";
        if (dataType == 41)
            return "XML_TEXT";

        if (dataType == 11)
            return "BIGINT";
        if (dataType == 20)
            return "BINARY";
        if (dataType == 7)
            return "BIT";
        if (dataType == 0)
            return "CHAR";
        if (dataType == 23) 
            return "DATE";
        if (dataType == 25)
            return "DATETIME";
        if (dataType == 6)
            return "DECIMAL";
        if (dataType == 40)
            return "GUID";
        if (dataType == 10)
            return "INTEGER";
        if (dataType == 22)
            return "LONGVARBINARY";
        if (dataType == 2)
            return "LONGVARCHAR";
        if (dataType == 9)
            return "SMALLINT";
        if (dataType == 24)
            return "TIME";
        if (dataType == 8)
            return "TINYINT";
        if (dataType == 21)
            return "VARBINARY";
        if (dataType == 1)
            return "VARCHAR";
        return "VARCHAR";
    }

    /**
     * Scale is written for DATETIME, DATETIME_WITH_TZ, DECIMAL and TIME.
     */
    private boolean mayHaveScale(int dataType) {
        if (dataType == 25 ||
                dataType == 26 ||
                dataType == 6 ||
                // as any time may have fractions of seconds.
                dataType == 24)
            return true;
        return false;
    }

    /**
     * Only DECIMAL gets a Precision attribute, so the datetime precisions that createColumns uses
     * to derive scale never reach the config file.
     */
    private boolean mayHavePrecision(int dataType) {

        if (dataType == 6)
            return true;
        return false;
    }


    /**
     * The character codes are CHAR, VARCHAR, LONGVARCHAR, the three UNICODE types and XML_TEXT.
     * These columns get code page attributes in the config file and a default LOB-file code page.
     */
    private boolean isCharacterData(int dataType)
    {
        if (
                dataType == 0 ||
                dataType == 2 ||
                dataType == 3 ||
                dataType == 5 ||
                dataType == 4 ||
                dataType == 41 ||
                dataType == 1)

        {
            return true;
        }
        return false;
    }
    

    /**
     * Length is written for CHAR, VARCHAR, UNICODE_CHAR, UNICODE_VARCHAR, BINARY and VARBINARY,
     * but not for the long or XML types.
     */
    private boolean mayHaveLength(int dataType) {
        if (dataType == 20 ||
                dataType == 0 ||
                dataType == 3 ||
                dataType == 4 ||
                dataType == 21 ||
                dataType == 1)
            return true;
        return false;
    }
    
    

    /**
     * Maps a java.sql.Types value to the internal code used by writeValue and the config file.
     * BOOLEAN shares BIT, BLOB and CLOB share the long types, and FLOAT and DOUBLE both become
     * DOUBLE_PRECISION. Every unlisted type, such as NCHAR or NVARCHAR, falls back to VARCHAR
     * before the product adjustments in createColumns.
     */
    private int getCsvDbTypeFromProviderType(int providerType) {
        int dataType;

        switch (providerType) {
        case Types.BIT :
        case Types.BOOLEAN :
            dataType = 7;  // BIT
            break;
        case Types.TINYINT :
            dataType = 8;  // TINYINT
            break;
        case Types.BIGINT :
            dataType = 11; // BIGINT
            break;
        case Types.LONGVARBINARY :
        case Types.BLOB :
            dataType = 22; // LONGVARBINARY
            break;
        case Types.VARBINARY :
            dataType = 21; // VARBINARY
            break;
        case Types.BINARY :
            dataType = 20; // BINARY
            break;
        case Types.LONGVARCHAR :
        case Types.CLOB :
            dataType = 2;  // LONGVARCHAR
            break;
        case Types.CHAR :
            dataType = 0;  // CHAR
            break;
        case Types.NUMERIC :
        case Types.DECIMAL :
            dataType = 6;  // DECIMAL
            break;
        case Types.INTEGER :
            dataType = 10; // INTEGER
            break;
        case Types.SMALLINT :
            dataType = 9;  // SMALLINT
            break;
        case Types.FLOAT :
            dataType = 19; // DOUBLE_PRECISION
            break;
        case Types.REAL :
            dataType = 18; // SINGLE_PRECISION
            break;
        case Types.DOUBLE :
            dataType = 19; // DOUBLE_PRECISION
            break;
        case Types.VARCHAR :
            dataType = 1;  // VARCHAR
            break;
        case Types.DATE :
            dataType = 23; // DATE
            break;
        case Types.TIME :
            dataType = 24; // TIME
            break;
        case Types.TIMESTAMP :
            dataType = 25; // DATETIME
            break;
        default :
            dataType = 1;  // VARCHAR
            break;
        }

        return dataType;
    }
}
