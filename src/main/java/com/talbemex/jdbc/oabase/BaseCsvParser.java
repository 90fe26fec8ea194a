package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilDebug;
import com.talbemex.oautil.UtilJDKVersionChecker;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.SQLException;
import java.util.concurrent.Semaphore;

/**
 * A CSV file parser. This class implements a hand-coded finite-state parser for structured text with an
 * under-specified grammar. <br>
 * <br>
 * The parser goes row by row through the CSV file.<br>
 * The parameters to the constructor are typically passed via the properties. <br>
 * The parser reads the CSV file via a buffer - the size of the buffer is based on the Read Buffer Size property.<br>
 * The column count is typically computed initially via countColumns.<br>
 * After that, you call read for each row. <br>
 * <br>
 * In the concurrent mode, one thread reads the file into pooled buffers and another parses the rows into a ring of
 * cached values, coordinated through semaphores.<br>
 *
 */
final class BaseCsvParser {
	
	/***
	 * MulitThreaded Parser Stuff
	 */
	CSVFileReaderThread m_csvReaderThread = null;
	ReadBufferDescriptor currentReadBuffDesc = null;
	CSVColumnProcessorThread m_csvColumnProcessorThread = null;
	
	Object m_currentRowDataBuffer;
	Object m_bufferToRelease;
	
	int m_maxCachedValues; // This is the max Cached value
	
	/**
	 * Per-slot results of parsing: no row, a row, or a stored exception. 0 is also the initial
	 * array value.
	 */
	static int NO_ROW = 0;
	static int ROW_PRESENT = 1;
	static int ROW_ERROR = 2;
	
	// Array to use for read results
	SQLException[] m_parseException = null;
	/**
	 * Indexed by the same slot index as the columns' cached values.
	 */
	private int[] m_readResults;

	/**
	 * The parser thread fills m_valueParsingIndex, and read() returns m_valueReturnIndex. Both
	 * wrap at m_maxCachedValues.
	 */
	int m_valueParsingIndex = 0;
	int m_valueReturnIndex = 0;
	boolean additionalThreadsInUse;

	boolean m_countingColumns = false;
	

	/***
	 * Reader stuff
	 */
	private Reader m_reader;
	private InputStream m_inputStream;
	private char[] m_charBuffer;
	private byte[] m_byteBuffer;
	
    private BaseExceptions exceptions;
    private boolean readCsvFileAsBinary;
	
	/** Copy of the property's column collection. */
	private BaseCsvColumnCollection m_columns;
	
	/** Count of the columns in the CSV file. */
	private int m_columnCount;
	
	/** Indicates whether the values of a row must be parsed as they are retrieved or if they can be parsed all at once (when the next row is fetched). */
	private boolean m_sequentialAccess;

	/** Current finite state of the parser. */
	private ParserState m_currentState;

	/** Index into the parser's character buffer. */
	private int m_bufferIndex;

	/** Count of the valid characters in the character buffer. */
	private int m_charsInBuffer;

	/** Current ordinal of the column into which values are being parsed. */
	private int m_currentColumnOrdinal;

	/** Reference to the column into which values are being parsed. */
	private BaseCsvColumn m_currentColumn;

	/** Offset into the character buffer from which the current value begins. A value of -1 indicates that no value is being parsed. */
	private int m_valueOffset;

	/** Offset into the character buffer from which the current filename begins. A value of 0 indicates that no filename is being parsed. */
	private int m_filenameOffset;

	/** Number of characters in the current filename. */
	private int m_filenameLength;

	/** If the current value contains trailing whitespace characters, this represents how many whitespace characters appear. */
	private int m_trailingWhitespaceCharacterCount;

	/** Current row number. */
	private int m_rowCount;

	/** This value is true until the first row has been read. */
	private boolean m_firstRead;
	
	
	/** Size of the buffer from which the stream or reader is read. */
    private int m_readBufferSize;

	/**
	 * The states are compared by identity, so each must be created once per parser.
	 */
	private ParserState FindRowStartState_SingletonInstance;
	private ParserState StartState_SingletonInstance;
	private ParserState MaybeColumnEndState_SingletonInstance;
	private ParserState MaybeLineCommentEndState_SingletonInstance;
	private ParserState MaybeLineCommentState_SingletonInstance;
	private ParserState MaybeWhitespaceInValueState_SingletonInstance;
	private ParserState WhitespaceAfterValueState_SingletonInstance;
	private ParserState BeginDelimitedValueState_SingletonInstance;
	private ParserState BeginLobFilenameValueState_SingletonInstance;
	private ParserState BuildDelimitedValueState_SingletonInstance;
	private ParserState BuildLobFilenameValueState_SingletonInstance;
	private ParserState BuildValueState_SingletonInstance;
	private ParserState ColumnEndState_SingletonInstance;
	private ParserState DelimitedValueState_SingletonInstance;
	private ParserState LineCommentState_SingletonInstance;
	private ParserState LobFileTag1State_SingletonInstance;
	private ParserState LobFileTag2State_SingletonInstance;
	private ParserState LobFileTag3State_SingletonInstance;
	private ParserState LobFileTag4State_SingletonInstance;
	private ParserState LobFileTag5State_SingletonInstance;
	private ParserState LobFileTag6State_SingletonInstance;
	private ParserState LobFileTag7State_SingletonInstance;
	private ParserState LobFileTag8State_SingletonInstance;
	private ParserState LobFileTag9State_SingletonInstance;
	private ParserState LobFileTag10State_SingletonInstance;
	private ParserState LobFileTag11State_SingletonInstance;
	private ParserState LobFileTag12State_SingletonInstance;
	private ParserState LobFileTag13State_SingletonInstance;
	private ParserState LobFileTagEndState_SingletonInstance;
	
    /**
     * Creates a CSV file parser.
     * 
     * @param source
     *            The CSV file to be processed. That is, either a reader or
     *            an input stream
     * @param columns
     *            The description of the file's columns.
     * @param readBufferSize
     *            The size of the buffer for reading the input.
     * @param sequentialAccess
     *            Whether or not the data is to be accessed sequentially.
     */
	public BaseCsvParser(Object source, BaseCsvColumnCollection columns, int readBufferSize, boolean sequentialAccess, BaseExceptions exceptions, int maxCachedValues, long maxValuesToParse, boolean defaultMode) throws SQLException {
		this.exceptions = exceptions;
		
		m_maxCachedValues = maxCachedValues;
		
		if( source instanceof Reader ) {
			m_reader = (Reader) source;
			readCsvFileAsBinary = false;
		}
		else {
			m_inputStream = (InputStream) source;
			readCsvFileAsBinary = true;
		}
		
		m_columns = columns;
		m_columnCount = columns.count();
		m_readResults = new int[ m_maxCachedValues ];
		m_parseException = new SQLException[ m_maxCachedValues ];
		m_sequentialAccess = sequentialAccess;
		m_firstRead = true;

		// Initialize the Parser States
		FindRowStartState_SingletonInstance = new FindRowStartState();
		StartState_SingletonInstance = new StartState();
		MaybeColumnEndState_SingletonInstance = new MaybeColumnEndState();
		MaybeLineCommentEndState_SingletonInstance = new MaybeLineCommentEndState();
		MaybeLineCommentState_SingletonInstance = new MaybeLineCommentState();
		MaybeWhitespaceInValueState_SingletonInstance = new MaybeWhitespaceInValueState();
		WhitespaceAfterValueState_SingletonInstance = new WhitespaceAfterValueState();
		
		BeginDelimitedValueState_SingletonInstance = new BeginDelimitedValueState();
		BeginLobFilenameValueState_SingletonInstance = new BeginLobFilenameValueState();
		BuildDelimitedValueState_SingletonInstance = new BuildDelimitedValueState();
		BuildLobFilenameValueState_SingletonInstance = new BuildLobFilenameValueState();
		BuildValueState_SingletonInstance = new BuildValueState();
		
		ColumnEndState_SingletonInstance = new ColumnEndState();
		DelimitedValueState_SingletonInstance = new DelimitedValueState();
		LineCommentState_SingletonInstance = new LineCommentState();
		
		LobFileTag1State_SingletonInstance = new LobFileTag1State();
		LobFileTag2State_SingletonInstance = new LobFileTag2State();
		LobFileTag3State_SingletonInstance = new LobFileTag3State();
		LobFileTag4State_SingletonInstance = new LobFileTag4State();
		LobFileTag5State_SingletonInstance = new LobFileTag5State();
		LobFileTag6State_SingletonInstance = new LobFileTag6State();
		LobFileTag7State_SingletonInstance = new LobFileTag7State();
		LobFileTag8State_SingletonInstance = new LobFileTag8State();
		LobFileTag9State_SingletonInstance = new LobFileTag9State();
		LobFileTag10State_SingletonInstance = new LobFileTag10State();
		LobFileTag11State_SingletonInstance = new LobFileTag11State();
		LobFileTag12State_SingletonInstance = new LobFileTag12State();
		LobFileTag13State_SingletonInstance = new LobFileTag13State();
		LobFileTagEndState_SingletonInstance = new LobFileTagEndState();
		
		// The concurrent mode needs java.util.concurrent.Semaphore, available from Java 1.5.
		if( defaultMode == true || UtilJDKVersionChecker.getJVMVersion() < 1.5)
		{
			this.additionalThreadsInUse= false;
			if( readCsvFileAsBinary )
				m_byteBuffer = new byte[readBufferSize];
			else
				m_charBuffer = new char[readBufferSize];
			
			this.m_readBufferSize = readBufferSize;
		}
		else
		{
			this.additionalThreadsInUse = true;
			// Both threads start in the constructor. The parser thread spins until the reader has
			// filled its first buffers.
			this.m_csvReaderThread = new CSVFileReaderThread( readBufferSize );
			this.m_csvReaderThread.start();
			
			this.m_csvColumnProcessorThread = new CSVColumnProcessorThread( maxValuesToParse ); //Control values Parsed count
			this.m_csvColumnProcessorThread.start();
		}
	}

	public void close()
	{
		// Gives back the descriptor and value slot held by this side and flags both threads to
		// stop. Each thread checks its flag only between iterations.
		if( this.additionalThreadsInUse )
		{
			this.m_csvReaderThread.releaseReadBufferDescriptor( currentReadBuffDesc );
			this.m_csvReaderThread.end = true;
			
			this.m_csvColumnProcessorThread.unlockValues( m_valueReturnIndex );
			this.m_csvColumnProcessorThread.end = true;
		}
	}
		
	// *** State Functions ***

	/**
	 * Resets the value offset, which indicates that no value is being parsed.
	 */
	private void resetValuePointer() {
		// -1 is the marker for no value in progress; copyPartialCurrentValue sets it to 0 instead.
		m_valueOffset = -1;
	}

	/**
	 * Resets the filename offset and length, which indicates that no filename is currently being parsed.
	 */
	private void resetFilenamePointers() {
		m_filenameOffset = 0;
		m_filenameLength = 0;
	}

	/**
	 * Marks the beginning index within the buffer for the value currently being parsed.
	 */
	private void markValueBeginning() {
		m_valueOffset = m_bufferIndex;
	}

	/**
	 * Increments the number of trailing whitespace characters that have occurred.
	 */
	private void incrementTrailingWhitespaceCharacterCount() {
		m_trailingWhitespaceCharacterCount++;
	}

	/**
	 * Increments the offset to the next character of the filename for the filename currently being parsed.
	 */
	private void incrementFilenameOffset() {
		m_filenameOffset++;
	}

	/**
	 * Increments the number of characters in the filename that have occurred.
	 */
	private void incrementFilenameCharacterCount() {
		m_filenameLength++;
	}

	/**
	 * Back up the buffer by one character. Executes an unconsume operation on the buffer.
	 */
	private void pushbackCharacter() {
		m_bufferIndex--;
	}

	/**
	 * Records the value that is being parsed from the current buffer into the current column. In the concurrent mode, also
	 * tracks which read buffer can be given back to the pool.
	 * 
	 * @throws SQLException
	 */
	private void recordValue() throws SQLException {
		
	    // The length excludes the ending character: with the value at 0 and ',' at 3 in "abc,", 3
	    // characters are recorded.
	    if( this.readCsvFileAsBinary )
			 m_currentColumn.recordValue( m_valueParsingIndex, m_byteBuffer, m_valueOffset, m_bufferIndex - m_valueOffset );
		else
			 m_currentColumn.recordValue( m_valueParsingIndex, m_charBuffer, m_valueOffset, m_bufferIndex - m_valueOffset );
		
		// In concurrent mode each read buffer is a separate pooled array. A Direct value keeps
		// pointing into its buffer, so nothing may be pooled on its account. For Copied values one
		// buffer is remembered, and it goes back to the pool once a later copied value comes from
		// a different buffer.
		if( additionalThreadsInUse )
		{
			int storageType = m_currentColumn.m_columnStorage[ m_valueParsingIndex ];
			if( storageType==BaseCsvColumn.ColumnStorage_Direct ) 
			{
				m_bufferToRelease = null;
			}
			else if( storageType==BaseCsvColumn.ColumnStorage_Copied ) 
			{
				if( this.readCsvFileAsBinary )
				{
					if ( m_bufferToRelease == null ) 
					m_bufferToRelease = m_byteBuffer;
					else if( m_bufferToRelease != m_byteBuffer )
					{
						m_csvReaderThread.pool.putBufferInPool( m_bufferToRelease );
						m_bufferToRelease = null;
					}
				}
				else
				{
					if ( m_bufferToRelease == null ) 
						m_bufferToRelease = m_charBuffer;
					else if( m_bufferToRelease != m_charBuffer )
					{
						m_csvReaderThread.pool.putBufferInPool( m_bufferToRelease );
						m_bufferToRelease = null;
					}
				}
			}
		}
				
		resetValuePointer();
	}

	/**
	 * Increments the current row and throws an exception when the number of columns in the row being read doesn't equal the number of columns in the file.
	 * @throws SQLException 
	 */
	private void incrementRowAndVerifyColumnCount() throws SQLException {
		m_rowCount++;
		
		// A row may end only on the last column. With 3 columns and "x,y\n", the newline arrives
		// at ordinal 1, and error 6151 reports row, 3 expected and 2 found.
		if( m_currentColumnOrdinal != m_columnCount - 1 ) {
			String[] args = {
					String.valueOf( m_rowCount ),
					String.valueOf( m_columnCount ),
					String.valueOf( m_currentColumnOrdinal + 1 )
			};
			throw exceptions.getException( 6151, args, "ParserError" );
		}
	}

	/**
	 * In a value that is being parsed, removes any trailing whitespace from the end of the value.
	 */
	private void removeTrailingWhitespaceFromValue() {
		m_currentColumn.trimValue( m_valueParsingIndex, m_trailingWhitespaceCharacterCount );
	}

	/** Records a NULL value for the current column. */
	private void recordNullValue() {
		m_currentColumn.m_isNull[m_valueParsingIndex] = true;
	}

	/** Moves to the next column. */
	private void incrementColumn() {
		m_currentColumnOrdinal++;
		if( m_currentColumnOrdinal < m_columnCount ) {
			m_currentColumn = m_columns.ColumnArray[m_currentColumnOrdinal];
		}
		else {
			// Past the last column, no column is current; a further value would have nowhere to
			// go.
			m_currentColumn = null;
		}
	}

	/**
	 * Initializes the whitespace character counter, which indicates that value currently being parsed contains or might contain trailing whitespace characters.
	 */
	private void startCountingWhitespaceCharacters() {
		// Starts at 1 to count the blank that entered MaybeWhitespaceInValueState.
		m_trailingWhitespaceCharacterCount = 1;
	}

	/**
	 * Records the filename of the LOB that is currently being parsed.
	 * @throws SQLException 
	 */
	private void recordFilenameValue() throws SQLException {
		m_currentColumn.recordFilenameValue( m_valueParsingIndex, m_filenameOffset, m_filenameLength );
		resetFilenamePointers();
	}

	/**
	 * Records a zero-length value for the current column.
	 * @throws SQLException 
	 */
	private void recordEmptyStringValue() throws SQLException {
		if( this.readCsvFileAsBinary )
			m_currentColumn.recordValue( m_valueParsingIndex, m_byteBuffer, 0, 0 );
		else
			m_currentColumn.recordValue( m_valueParsingIndex, m_charBuffer, 0, 0 );
	}

	/**
	 * Initializes various fields such that the object is ready to read a new row.
	 */
	private void resetForNewRow() {
		// Resets only the values in slot m_valueParsingIndex; other slots may still be in use by
		// the consumer.
		for( int columnOrdinal = 0; columnOrdinal < m_columnCount; columnOrdinal++ ) {
			m_columns.ColumnArray[columnOrdinal].reset( m_valueParsingIndex );
		}
		m_currentColumnOrdinal = 0;
		m_currentColumn = m_columnCount > 0 ? m_columns.ColumnArray[0] : null;
		resetValuePointer();
		resetFilenamePointers();
	}

	/**
	 * Copies the column values from previous columns in the row to the current location.
	 * @throws SQLException 
	 */
	private void copyPreviousColumnValues() throws SQLException {
		// Only columns before the current one are handled here; the current column's partial value
		// is handled by the state.
		for( int columnOrdinal = 0; columnOrdinal < m_currentColumnOrdinal; columnOrdinal++ ) {
			if( m_sequentialAccess ) {
				// When accessing sequentially, we don't need to copy the values from previous columns.
				m_columns.ColumnArray[columnOrdinal].reset( m_valueParsingIndex );
			}
			else {
				m_columns.ColumnArray[columnOrdinal].copyValue( m_valueParsingIndex );
			}
		}
	}

	/**
	 * Called when the buffer has been exhausted. The value currently being parsed spans multiple buffers. Appends the portion of the value that occurred in this buffer onto the buffer's contents.
	 * @throws SQLException 
	 */
	private void copyPartialCurrentValue( int csvInBufferParsingIndex ) throws SQLException {
		boolean releaseThisBuffer = false;
		// The buffer can be pooled at once only if the copied part is the whole buffer, from index
		// 0 to m_charsInBuffer, and the column keeps its own copy.
		if( additionalThreadsInUse && m_currentColumn.m_columnStorage[ csvInBufferParsingIndex ] == BaseCsvColumn.ColumnStorage_Copied && m_valueOffset == 0 && m_bufferIndex - m_valueOffset == m_charsInBuffer )
			releaseThisBuffer = true;
		
		if( this.readCsvFileAsBinary )
		{
			m_currentColumn.copyValue( csvInBufferParsingIndex, m_byteBuffer, m_valueOffset, m_bufferIndex - m_valueOffset );
			if( releaseThisBuffer )
	 	       m_csvReaderThread.pool.putBufferInPool( m_byteBuffer );
		}
		else
		{
			m_currentColumn.copyValue( csvInBufferParsingIndex, m_charBuffer, m_valueOffset, m_bufferIndex - m_valueOffset );
			if( releaseThisBuffer )
		 	   m_csvReaderThread.pool.putBufferInPool( m_charBuffer );
		}
		
		// The rest of the value continues at index 0 of the next buffer.
		m_valueOffset = 0;
	}

	/**
	 * Called when the buffer has been exhausted; however, the currently parsed value was recorded and therefore doesn't need to continue being recorded. Copies that value's value into a copy buffer.
	 * @param m_valueParsingIndex 
	 * @throws SQLException 
	 */
	private void copyRecordedCurrentValue(int m_valueParsingIndex) throws SQLException {
		m_currentColumn.copyValue(m_valueParsingIndex);
		// The value is already complete, so nothing is pending in the next buffer.
		m_valueOffset = -1;
	}
	
	private void returnBuffersToPool( int csvInBufferParsingIndex )
	{
		int i=0;
		for( i=0; i<this.m_columnCount; i++ )
		{
			BaseCsvColumn currentColumn = m_columns.ColumnArray[i];
			// Direct values point into a read buffer. When a column points into a different buffer
			// from the tracked one, the tracked buffer is pooled and the new one becomes tracked.
			if( currentColumn.m_columnStorage[ csvInBufferParsingIndex ] == BaseCsvColumn.ColumnStorage_Direct )
			{
				if( m_currentRowDataBuffer == null )
				{
					m_currentRowDataBuffer = currentColumn.getDirectBuffer( csvInBufferParsingIndex );
				}
				else
				{
					if( null == currentColumn.getDirectBuffer( csvInBufferParsingIndex ))
						continue;
					else if( m_currentRowDataBuffer != currentColumn.getDirectBuffer( csvInBufferParsingIndex ))
					{
						m_csvReaderThread.pool.putBufferInPool( m_currentRowDataBuffer );
						m_currentRowDataBuffer = currentColumn.getDirectBuffer( csvInBufferParsingIndex );
						currentColumn.resetDirectBuffer( csvInBufferParsingIndex );
					}
				}
			}
			else if( currentColumn.m_columnStorage[ csvInBufferParsingIndex ] == BaseCsvColumn.ColumnStorage_Copied )
			{
				//CopyBuffers are internally managed by the Column Class
				currentColumn.releaseCopyBuffer( csvInBufferParsingIndex );
				currentColumn.resetCopyBuffer( csvInBufferParsingIndex );
			}
		}
	}

	/**
	 * Reads the data in the buffer, populating column values.
	 * @throws SQLException
	 */
	int read() throws SQLException {
		if( this.additionalThreadsInUse )
		{
			if( m_firstRead )
			{
				m_firstRead = false;
				
				// Spins until the parser thread has filled its first rows, or hit the end or an
				// error. initialized is volatile, so the change is seen.
				while( false == m_csvColumnProcessorThread.initialized)
				{
				
				}
				//Special Processing required for the First Buffer Desc
				BaseCsvColumn currentColumn = m_columns.ColumnArray[ 0 ];
				// Seeds the buffer tracker from column 0 of slot 0, so returnBuffersToPool has a
				// buffer to compare later direct values against.
				if( currentColumn.m_columnStorage[ 0 ]  == BaseCsvColumn.ColumnStorage_Direct )
				{
					m_currentRowDataBuffer = currentColumn.getDirectBuffer( 0 );
				}
			
				// Concurrent mode returns the slot index holding the row, or -1 when there are no
				// more rows. A stored parse error for that slot is rethrown.
				if( m_readResults[ m_valueReturnIndex ] == ROW_PRESENT )
					return m_valueReturnIndex;
				else if( m_readResults[ m_valueReturnIndex ] == NO_ROW )
					return -1;
				else
				{
					throw m_parseException[ m_valueReturnIndex ];
				}
			}
			else
			{
				int previousReturnIndex = this.m_valueReturnIndex;
				// The returned index walks a ring of m_maxCachedValues slots; with 4 slots it runs
				// 0, 1, 2, 3, 0.
				if( ( this.m_valueReturnIndex + 1 ) == m_maxCachedValues )
					this.m_valueReturnIndex = 0;
				else 
					this.m_valueReturnIndex ++;
				
				// Lock the slot about to be returned before giving back the previous one. The
				// parser thread holds a slot's semaphore while it fills that slot, so this waits
				// until the row is complete, and the parser cannot overwrite the slot while the
				// caller reads it.
				m_csvColumnProcessorThread.lockValues( m_valueReturnIndex );
				
				// Buffers that the previous row's values point into go back to the pool before its
				// slot is unlocked for the parser to reuse.
				returnBuffersToPool( previousReturnIndex );
				
				m_csvColumnProcessorThread.unlockValues( previousReturnIndex );
				
				int retVal = -1;
				if( m_readResults[ this.m_valueReturnIndex ] == ROW_PRESENT )
					retVal = this.m_valueReturnIndex;
				else if( m_readResults[ this.m_valueReturnIndex ] == NO_ROW )
					retVal = -1;
				else
				{
					throw m_parseException[ this.m_valueReturnIndex ];
				}
				return retVal;
			}
		}
		else
		{
			// Before a new row, the previous one is completed. Unread columns are parsed through
			// to the last, or, if all were read, the row must have ended with a newline.
			if( m_firstRead ) 
			{
				m_firstRead = false;
			}
			else if( m_currentColumnOrdinal < m_columns.count() )
			{
				// The last column wasn't read.  (Probably because a getString wasn't issued on it, or all of
				// the columns weren't even read when countColumns was called).  Read all remaining columns and
				// advance to the next row.
				readColumn( m_columns.count() - 1 );
			}
			else if( m_bufferIndex != 0 )
			{
				checkForEndOfLineChar();
			}
			
			resetForNewRow();
			m_currentState = FindRowStartState_SingletonInstance;
			
			for( ;; ) {
				// processEndOfBuffer runs before the buffer is refilled, so the current state can
				// keep what it needs from the old contents.
				if( m_bufferIndex == m_charsInBuffer ) {
					m_currentState.processEndOfBuffer();
					try {
					    if(this.readCsvFileAsBinary) {
					        m_charsInBuffer = m_inputStream.read( m_byteBuffer, 0, m_byteBuffer.length );
						}
					    else
					    {
					        m_charsInBuffer = m_reader.read( m_charBuffer, 0, m_charBuffer.length );
					    }

					}catch( IOException ex ) {
						throw new SQLException( ex.getMessage() );
					}

					if( m_charsInBuffer == -1 ) {
						m_currentState.processEndOfStream();
						return -1;
					}
					m_bufferIndex = 0;
				}
				else {
					m_currentState.processNextChars();
					// Stops at the row's first column. FindRowStartState pushes its character
					// back, so that character is still unread.
					if( m_currentState == StartState_SingletonInstance || m_currentState == BuildValueState_SingletonInstance)
						break;
				}
			}
			
			// While counting columns, countColumns reads the columns itself one at a time.
			if( !m_countingColumns ) {
				int columnOrdinal;
				for( columnOrdinal = 0; columnOrdinal < m_columnCount; columnOrdinal++ )
					readColumn( columnOrdinal );
				if( m_bufferIndex != 0 )
					checkForEndOfLineChar();
			}
			// Single-threaded mode has only slot 0, so 0 means a row was read and -1 means end of
			// data.
			return 0;
		}
	}
	
	boolean internalRead() throws SQLException {
			resetForNewRow();
			m_currentState = FindRowStartState_SingletonInstance;
			
			// While we haven't reached the end of file.
			for( ;; ) {
				if( m_bufferIndex == m_charsInBuffer ) {
					// We've reached the end of the buffer.
					m_currentState.processEndOfBuffer();
					// Takes the next filled descriptor before releasing the previous one, so the
					// reader cannot reuse it while values still point into it.
					ReadBufferDescriptor rbd = m_csvReaderThread.acquireNextBufferDescriptor();
					if( rbd == null )
						throw exceptions.getException( 6180 );
					
					this.m_csvReaderThread.releaseReadBufferDescriptor( this.currentReadBuffDesc );
					this.currentReadBuffDesc = rbd;
					if( rbd.readError != null )
						throw new SQLException( rbd.readError.getMessage() );
					
					if( this.readCsvFileAsBinary )
						m_byteBuffer = currentReadBuffDesc.byteBuffer;
					else
						m_charBuffer = currentReadBuffDesc.charBuffer;
					
					m_charsInBuffer = currentReadBuffDesc.numCharsInBuffer;
					
					if( m_charsInBuffer == -1 ) {
						// We've reached the end of the stream.
						m_currentState.processEndOfStream();
						return false;
					}
					m_bufferIndex = 0;
				}
				else {
					m_currentState.processNextChars();
					if( m_currentState == StartState_SingletonInstance || m_currentState == BuildValueState_SingletonInstance)
						break;
				}
			}
		
			if( m_bufferIndex != 0 )
				checkForEndOfLineChar();
			
			return true;
	}

	/**
	 * When there are less columns in a row than there are in the file, throws an exception when the last character read before the column delimiter isn't the newline character.
	 * @throws SQLException 
	 */
	private void checkForEndOfLineChar() throws SQLException {
		char currentChar;
		// Looks at the character just consumed, so m_bufferIndex must be above 0; callers test
		// this first.
		if( this.readCsvFileAsBinary)
		    currentChar = (char) m_byteBuffer[m_bufferIndex - 1];
		else
			currentChar = m_charBuffer[m_bufferIndex - 1];
		
		if( currentChar != '\n' ) {
			String[] args = { String.valueOf( m_rowCount + 1 ) };
			throw exceptions.getException( 6153, args, "ParserError" );
		}
	}

	/**
	 * Starting from the current column, reads all values until the column at the given index has been read.
	 * @param readUntilColumn
	 */
	void readColumn( int readUntilColumn ) throws SQLException {
		// BuildValueState, MaybeWhitespaceInValueState and StartState are handled inline here with
		// the same transitions as their classes. A change to one copy must be made to the other.
		while( m_currentColumnOrdinal <= readUntilColumn ) {
			for( ;; ) {
				if( m_bufferIndex == m_charsInBuffer ) {
					// We've reached the end of the buffer.
					m_currentState.processEndOfBuffer();
					if( this.additionalThreadsInUse )
					{
						ReadBufferDescriptor rbd = m_csvReaderThread.acquireNextBufferDescriptor();
						if( rbd == null )
							throw exceptions.getException( 6180 );
						
						this.m_csvReaderThread.releaseReadBufferDescriptor( this.currentReadBuffDesc );
						this.currentReadBuffDesc = rbd;
						if( rbd.readError != null )
							throw new SQLException( rbd.readError.getMessage() );
						
						if( this.readCsvFileAsBinary )
							m_byteBuffer = currentReadBuffDesc.byteBuffer;
						else
							m_charBuffer = currentReadBuffDesc.charBuffer;
						
						m_charsInBuffer = currentReadBuffDesc.numCharsInBuffer;
					
					}
					else
					{
						try {
							if( this.readCsvFileAsBinary)
								m_charsInBuffer = m_inputStream.read( m_byteBuffer,  0,  m_byteBuffer.length );
							else
								m_charsInBuffer = m_reader.read( m_charBuffer, 0, m_charBuffer.length );
							
						}
						catch( IOException ex ) {
							throw new SQLException( ex.getMessage() );
						}
					}

					// At end of stream, only row start and comment states return quietly; every
					// other state throws 6155.
					if( m_charsInBuffer == -1 ) {
						// We've reached the end of the stream.
						m_currentState.processEndOfStream();
					}
					else {
						m_bufferIndex = 0;
					}
				}
				else if( m_currentState == BuildValueState_SingletonInstance ) {
					// containsWhitespace is set on every transition out of the state. Ordinary
					// characters keep the loop running to the end of the buffer.
					char currentChar;
					boolean containsWhitespace = false;
					do {
					    if( this.readCsvFileAsBinary )
							currentChar = (char) m_byteBuffer[m_bufferIndex];
						else
							currentChar = m_charBuffer[m_bufferIndex];
						switch( currentChar ) {
							case ',':
								recordValue();
								m_currentState = ColumnEndState_SingletonInstance;
								containsWhitespace = true;
								break;
							case '\r':
								recordValue();
								incrementRowAndVerifyColumnCount();
								m_currentState = MaybeColumnEndState_SingletonInstance;
								containsWhitespace = true;
								break;
							case '\n':
								recordValue();
								incrementRowAndVerifyColumnCount();
								m_currentState = ColumnEndState_SingletonInstance;
								containsWhitespace = true;
								break;
							case ' ':
							case '\t':
								startCountingWhitespaceCharacters();
								m_currentState = MaybeWhitespaceInValueState_SingletonInstance;
								containsWhitespace = true;
								break;
						}
						m_bufferIndex++;
					}
					while( containsWhitespace == false && m_bufferIndex != m_charsInBuffer );
				}
				else if( m_currentState == MaybeWhitespaceInValueState_SingletonInstance ) {
				    char currentChar;
				    if( this.readCsvFileAsBinary )
						currentChar = (char) m_byteBuffer[m_bufferIndex];
					else
						currentChar = m_charBuffer[m_bufferIndex];
					switch( currentChar ) {
						case ',':
							recordValue();
							removeTrailingWhitespaceFromValue();
							m_currentState = ColumnEndState_SingletonInstance;
							break;
						case '\r':
							recordValue();
							removeTrailingWhitespaceFromValue();
							incrementRowAndVerifyColumnCount();
							m_currentState = MaybeColumnEndState_SingletonInstance;
							break;
						case '\n':
							recordValue();
							removeTrailingWhitespaceFromValue();
							incrementRowAndVerifyColumnCount();
							m_currentState = ColumnEndState_SingletonInstance;
							break;
						case ' ':
						case '\t':
							incrementTrailingWhitespaceCharacterCount();
							break;
						default:
							m_currentState = BuildValueState_SingletonInstance;
							break;
					}
					m_bufferIndex++;
				}
				else if( m_currentState == StartState_SingletonInstance ) {
					char currentChar;
					if( this.readCsvFileAsBinary)
					    currentChar = (char) m_byteBuffer[m_bufferIndex];
					else
						currentChar = m_charBuffer[m_bufferIndex];
					switch( currentChar ) {
						case ',':
							recordNullValue();
							m_currentState = ColumnEndState_SingletonInstance;
							break;
						case '\r':
							recordNullValue();
							incrementRowAndVerifyColumnCount();
							m_currentState = MaybeColumnEndState_SingletonInstance;
							break;
						case '\n':
							recordNullValue();
							incrementRowAndVerifyColumnCount();
							m_currentState = ColumnEndState_SingletonInstance;
							break;
						case ' ':
						case '\t':
							break;
						case '"':
							m_currentState = BeginDelimitedValueState_SingletonInstance;
							break;
						case '{':
							incrementFilenameOffset();
							markValueBeginning();
							m_currentState = LobFileTag1State_SingletonInstance;
							break;
						default:
							markValueBeginning();
							m_currentState = BuildValueState_SingletonInstance;
							break;
					}
					m_bufferIndex++;
				}
				else {
					m_currentState.processNextChars();
				}
				// ColumnEndState is final, so processNextChars is never called in it; the caller
				// moves to the next column.
				if( m_currentState == ColumnEndState_SingletonInstance )
					break;
			}
			incrementColumn();
			m_currentState = StartState_SingletonInstance;
		}
	}
	
	/**
	 * This method counts the number of columns in the first row by reading columns until parsing fails. Call this before calling readColumn(0).
	 */
	int countColumns() {
		// The loop ends only when a SQLException is thrown. The value returned is one more than
		// the number of readColumn calls that completed, and 1 if read() itself fails.
		int columnCount = 1;
		try {
			m_countingColumns = true;
			read();
			for( ;; ) {
				m_columns.incrementColumnArray();
				m_columnCount = m_columns.count();
				readColumn( columnCount - 1 );
				columnCount++;
			}
		}
		catch( SQLException ex ) {
			return columnCount;
		}
    }

    /**
     * A bounded set of reusable read buffers. The reader takes buffers while the parser and
     * consumer threads give them back, so every access synchronizes on the slot array.
     */
    class BufferPool
    {
    	Object[] m_bufferPool;
    	int m_poolSize;
    	int m_bufferSize;
    	int m_numBuffersCreated;
    	
    	BufferPool( int poolSize, int bufferSize )
    	{
    		m_poolSize = poolSize;
    		m_bufferSize = bufferSize;
    		m_bufferPool = new Object[ poolSize ];
    		m_numBuffersCreated = 0;
    	}
    	
    	Object getBufferFromPool()
    	{
    		synchronized( m_bufferPool )
    		{
    			
    			int i=0;
    			for( i=0; i<m_poolSize; i++ )
    			{
    				Object obj = m_bufferPool[ i ];
    				if( obj != null )
    				{
    					m_bufferPool[ i ] = null;
    					return obj;
    				}
    			}
    			
    			// At most poolSize buffers are ever created. After that, null is returned until
    			// one is given back, and callers must retry.
    			if( m_numBuffersCreated < m_poolSize )
    			{
	    			Object newBufferObject = null;
	    			if( readCsvFileAsBinary )
	    				newBufferObject = new byte[ m_bufferSize ];
	    			else
	    				newBufferObject = new char[ m_bufferSize ];
	    			m_numBuffersCreated++;
	    			return newBufferObject; 
    			}
    		}
    		return null;
    	}
    		
    	void putBufferInPool( Object obj )
    	{
    		synchronized( m_bufferPool ) 
    		{
	    		int i=0;
	    		for( i=0; i<m_poolSize; i++ )
	    		{
	    			Object pooledBuffer = m_bufferPool[ i ];
	    			if( m_bufferPool[ i ] == null )
	    			{
	    				m_bufferPool[ i ] = obj;
	    				return;
	    			} 
	    		}
    		}
    		// If the pool is full, the buffer is dropped.
    	}
    }
    
	class CSVColumnProcessorThread extends Thread
	{
		boolean end = false;
		volatile boolean initialized = false;
		Semaphore[] locks;
		long m_maxValuesToParse;
		
		
		CSVColumnProcessorThread( long maxValuesToParse )
		{
			m_maxValuesToParse = maxValuesToParse; 
			
			locks = new Semaphore[ m_maxCachedValues ];
			int i=0;
			for( i=0; i<m_maxCachedValues; i++ )
				locks[ i ] = new Semaphore( 1 ) ;
		}
		
		public void run()
		{
			int lockvalsIndex = 0;
			try
			{
				long numValuesParsed = 0; 
				
				// The parser owns the semaphore of the slot it fills. The semaphore taken here for
				// slot 0 is released by the consumer's second read(), not by this thread. The
				// first two rows are parsed before initialized is set, so the first read() can
				// return slot 0 at once.
				lockValues( m_valueParsingIndex );
				lockvalsIndex = m_valueParsingIndex;
				
				{
					// Before the reader has data, wait here
					while( false == m_csvReaderThread.initialized )
					{
					}

					// Get data from the reader
					currentReadBuffDesc = m_csvReaderThread.acquireFirstBufferDescriptor();
					if( currentReadBuffDesc.readError != null )
						throw new SQLException( currentReadBuffDesc.readError.getMessage() );
					
					if( readCsvFileAsBinary)
						m_byteBuffer = currentReadBuffDesc.byteBuffer;
					else
						m_charBuffer = currentReadBuffDesc.charBuffer;

					m_charsInBuffer = currentReadBuffDesc.numCharsInBuffer;
					
					// End of stream before any data. m_readResults[0] still holds its initial 0,
					// which equals NO_ROW, so read() returns -1.
					if( m_charsInBuffer == -1 )
					{
						this.unlockValues( lockvalsIndex ); // Locked at the beginning
						initialized = true;
						return;
					}
					
					// The first row of the file is parsed into slot 0.
					if(  ! internalRead( ) ) 
					{
						//did not read anything....
						m_readResults[ m_valueParsingIndex ] = NO_ROW;
						this.initialized = true;
						//Send the data and Exit
						unlockValues( lockvalsIndex );
						return;
					}
					
					int columnOrdinal = 0;
					for( columnOrdinal = 0; columnOrdinal < m_columnCount; columnOrdinal++ )
						readColumn( columnOrdinal );
					checkForEndOfLineChar();
					m_readResults[ m_valueParsingIndex ] = ROW_PRESENT;
					numValuesParsed = numValuesParsed + 1;
					(m_valueParsingIndex )++;
					lockValues( m_valueParsingIndex );
					lockvalsIndex = m_valueParsingIndex;
				}
				//currentReadBuffDesc is valid, obtained from the readerThread and ready to serve
				
				// Get the second Row...
				if( false == internalRead() )
				{
					m_readResults[ m_valueParsingIndex ] = NO_ROW;
					this.initialized = true;
					//Send the data and exit
					unlockValues( lockvalsIndex );
					return;
				}
					
				int columnOrdinal = 0;
				for( columnOrdinal = 0; columnOrdinal < m_columnCount; columnOrdinal++ )
					readColumn( columnOrdinal );
				checkForEndOfLineChar();
				
				m_readResults[ m_valueParsingIndex ] = ROW_PRESENT;
				numValuesParsed = numValuesParsed + 1;
				(m_valueParsingIndex )++;
				lockValues( m_valueParsingIndex );
				
				this.initialized = true;
				
				while( false == end )
				{
					// A filled slot stays locked until the next slot is also locked. A consumer
					// that catches up therefore blocks on the slot being filled and never
					// overtakes the parser. A parser that wraps onto a slot the consumer still
					// holds blocks in lockValues.
					unlockValues( lockvalsIndex ); //If no exception, release the prev lock
					
					if( internalRead() )
					{
						columnOrdinal = 0;
						for( columnOrdinal = 0; columnOrdinal < m_columnCount; columnOrdinal++ )
							readColumn( columnOrdinal );
						checkForEndOfLineChar();
						m_readResults[ m_valueParsingIndex ] = ROW_PRESENT;
						lockvalsIndex = m_valueParsingIndex;
					
						if(  ( m_valueParsingIndex+1 ) == m_maxCachedValues ) 
							m_valueParsingIndex = 0;
						else
							m_valueParsingIndex ++;
					
						numValuesParsed= numValuesParsed + 1;
					
						// A limit of -1 means no limit. Reaching the limit stops both the reader
						// and this thread after unlocking the slot just filled.
						if( m_maxValuesToParse != -1 && numValuesParsed >= m_maxValuesToParse )
						{
							m_csvReaderThread.end = true;
							end=true;
							lockValues( m_valueParsingIndex );
							m_readResults[ m_valueParsingIndex ] = NO_ROW;
							unlockValues( lockvalsIndex );
							unlockValues( m_valueParsingIndex );
							continue;
						}
						
						//Finally lock the next
						lockValues( m_valueParsingIndex ); //At the end
					}
					else
					{
						// End of data: the current slot is marked NO_ROW and unlocked, so the
						// read() that reaches it returns -1.
						end = true;
						m_readResults[ m_valueParsingIndex ] = NO_ROW;
						unlockValues( m_valueParsingIndex );
					}
				}
			}
			catch( SQLException ex )
			{
				// A parse error is stored in the slot being filled, and both held slots are
				// unlocked. The read() that reaches this slot rethrows it. Setting initialized
				// also releases a first read() that is still spinning.
				m_readResults[ m_valueParsingIndex ] = ROW_ERROR ;
				m_parseException[ m_valueParsingIndex ] = ex;
				unlockValues( lockvalsIndex ); //for the prev
				unlockValues( m_valueParsingIndex ); //For the current
				this.initialized = true;
			}
		}
		
		void unlockValues( int csvInBufferParsingIndex )
		{
			try
			{
				Semaphore sem = locks[ csvInBufferParsingIndex ];
				sem.release();
			}
			catch( Exception ex )
			{
			}
		}
		
		void lockValues( int csvInBufferParsingIndex )
		{
			// Any exception, including an interrupt while waiting, is ignored and the method
			// simply returns.
			try
			{
				Semaphore sem = locks[ csvInBufferParsingIndex ];
				sem.acquire();
			}
			catch( Exception ex )
			{
			}
		}		
	}
	
	class CSVFileReaderThread extends Thread
	{
        /** Size of the buffer from which the stream or reader is read. */
        private int m_readBufferSize;

		boolean m_noBufferAvailable = false;
		/**
		 * Five descriptors rotate between the reader and the parser. Each time round a descriptor
		 * gets a fresh pooled buffer. A buffer comes back only when the values referring to it are
		 * released, so more buffers than descriptors can be out at once.
		 */
		int m_maxBufferDescriptors = 5;
		
		int m_maxNumReadBuffers = 20;
		ReadBufferDescriptor[] bufferDescriptors;
		
		boolean end = false;
		volatile boolean initialized = false;
		
		BufferPool pool;
		
		/**
		 * Starts at 1 because descriptor 0 is handed over by acquireFirstBufferDescriptor without
		 * its lock being taken.
		 */
		int indexOfNextBuffDescToReturn = 1;
		
		CSVFileReaderThread( long readBufferSize )
		{
			// Array lengths are int, so a larger request is capped at Integer.MAX_VALUE.
			if( readBufferSize > Integer.MAX_VALUE )
				m_readBufferSize = Integer.MAX_VALUE;
			else
				m_readBufferSize = (int) readBufferSize;
			pool = new BufferPool( m_maxNumReadBuffers, m_readBufferSize );
		}
		
		public void run()
		{
			//Read first two then wait for the Locks to go up
			bufferDescriptors = new ReadBufferDescriptor[ m_maxBufferDescriptors ];
			int i=0;
			for( i=0; i<m_maxBufferDescriptors; i++ )
			{
				ReadBufferDescriptor rbd = new ReadBufferDescriptor();
				rbd.lock = new Semaphore( 1 ); 
				bufferDescriptors[ i ] = rbd;
			}

			int k=0;
			ReadBufferDescriptor currentBufferDescriptor = acquireReadBufferDescriptor( k );
			populateReadBufferDescriptor( currentBufferDescriptor );
			if( end == true ) //Success or End, what ever it is..one way or the other, we cant continue
			{
				this.initialized = true;
				this.releaseReadBufferDescriptor( currentBufferDescriptor );
				return;
			}
			k++;

			ReadBufferDescriptor secondBufferDescriptor = acquireReadBufferDescriptor( k );
			populateReadBufferDescriptor( secondBufferDescriptor ); 
			if( end == true ) //Success or End, what ever it is..one way or the other, we cant continue
			{
				this.initialized = true;
				this.releaseReadBufferDescriptor( secondBufferDescriptor );
				return;
			}
			
			k++;
			// The reader always holds the descriptor it will fill next. The parser takes
			// descriptors in the same order, so it waits on that lock until the data is there.
			ReadBufferDescriptor tempNext = acquireReadBufferDescriptor( k );
			this.initialized = true;
			
			while( false == end )
			{
				releaseReadBufferDescriptor( secondBufferDescriptor );
				
				if( ( k+1 ) == m_maxBufferDescriptors )
					k=0;
				else
					k ++;
				
				secondBufferDescriptor = tempNext;
				tempNext = acquireReadBufferDescriptor( k );
				
				if( tempNext != null )
					populateReadBufferDescriptor( secondBufferDescriptor );
				else
				{
					m_noBufferAvailable = true;
					break;
				}
			}
			//release the last populated descriptor
			releaseReadBufferDescriptor( secondBufferDescriptor );
		}
		
		ReadBufferDescriptor acquireFirstBufferDescriptor()
		{
			return bufferDescriptors[ 0 ];
		}
		
		ReadBufferDescriptor acquireNextBufferDescriptor()
		{
			// Once the reader has given up waiting for a pooled buffer, no more descriptors are
			// handed out, and the caller raises error 6180.
			if( m_noBufferAvailable  )
			{
				return null;
			}
			
			ReadBufferDescriptor rbd = bufferDescriptors[ indexOfNextBuffDescToReturn ];
			try
			{
				// Blocks until the reader releases this descriptor after filling it.
				rbd.lock.acquire();
			}
			catch( Exception ex )
			{
				System.out.println( "Failed to acquire lock.");
			} 

			if( ( indexOfNextBuffDescToReturn + 1 ) == m_maxBufferDescriptors )
			 indexOfNextBuffDescToReturn = 0;
		    else
			 indexOfNextBuffDescToReturn ++;
			
			return rbd;
		}
		
		private ReadBufferDescriptor acquireReadBufferDescriptor( int bufferDescriptorIndex )
		{
			// The descriptor is locked before a buffer is attached, so the parser cannot take it
			// until it has been filled and released.
			ReadBufferDescriptor rbd = bufferDescriptors[ bufferDescriptorIndex ];
			try
			{
				rbd.lock.acquire();
			}
			catch( Exception ex )
			{
			}
			
			Object readBufferObject = pool.getBufferFromPool();
			
			
			int count = 0; 
			// Sleeps 2 seconds per retry and gives up after the 51st sleep, about 102 seconds. The
			// descriptor lock is released and null is returned.
			while( readBufferObject == null )
			{
				count++;
				
				try
				{
					Thread.sleep( 2000 ) ;
				}
				catch( Exception ex )
				{
				}
				
				if( count > 50 ) // Give up waiting for a free buffer
				{
					try
					{
						rbd.lock.release();
					}
					catch( Exception ex )
					{
					}
					
					return null;
				}
				else
				{
					readBufferObject = pool.getBufferFromPool();
				}
			}
			
			if( readCsvFileAsBinary )
				rbd.byteBuffer = ( byte[] ) readBufferObject;
			else
				rbd.charBuffer = ( char[] )  readBufferObject;
			
				

			return rbd;
		}
		
		void releaseReadBufferDescriptor( ReadBufferDescriptor rbd )
		{
			try
			{
				rbd.lock.release();
			}
			catch( Exception ex )
			{
			}
		}
		
		private void populateReadBufferDescriptor( ReadBufferDescriptor rbd )
		{
			try
			{
				int readBytes; 
				if(  readCsvFileAsBinary) {
					readBytes = m_inputStream.read( rbd.byteBuffer, 0, rbd.byteBuffer.length );
				}
				else
				{
					readBytes = m_reader.read( rbd.charBuffer, 0, rbd.charBuffer.length );
				}
				if( readBytes == -1 )
					this.end = true;
				// -1 marks end of stream; every consumer of this field checks for it before using
				// the buffer.
				rbd.numCharsInBuffer = readBytes;
			}
			catch( IOException ex )
			{
				rbd.numCharsInBuffer = -1;
				rbd.readError = ex;
				this.end = true;
			}
		}
	}
	
	class ReadBufferDescriptor
	{
		// The reader will keep this up to date and decide its fate
		// The acquire function will return this descriptor
		
		char[] charBuffer;
		byte[] byteBuffer;
			
		// -1 indicates that no characters were read and we've reached the end of the stream.
		int numCharsInBuffer;

		// Set when reading the stream into this buffer failed.
		IOException readError;

		/**
		 * Held by the reader from the moment it attaches a buffer until the buffer has been
		 * filled. Acquiring it waits for the data.
		 */
		Semaphore lock; // Wait on this to know if the buffer is filled
	}
	
	// *** Parser States ***
	
	/**
	 * A single state in a DFA that parses a CSV file.
	 */
	abstract class ParserState {

		/**
		 * Called to process a series of characters from the buffer in order to determine which transition (if any) to execute.
		 * @throws SQLException 
		 */
		abstract void processNextChars() throws SQLException;
		

		/**
		 * Sometimes a state will need to respond to a signal that the last buffer has been processed.
		 * @throws SQLException 
		 */
		void processEndOfBuffer() throws SQLException {
			// In single-threaded mode the same array is refilled. Earlier columns' values that
			// point into it are therefore copied, or reset under sequential access, first. In
			// concurrent mode every refill brings a different array.
			if( !additionalThreadsInUse )
			        copyPreviousColumnValues();
		}

		/**
		 * Subclasses override this in order to raise an exception signaling that an end of stream occurred at an unexpected line.
		 * @throws SQLException
		 */
		void processEndOfStream() throws SQLException {
			// Any state that does not override this treats end of stream as a row cut short.
			String[] args = {
					String.valueOf( m_rowCount ),
					String.valueOf(	m_currentColumnOrdinal ) };
			throw exceptions.getException( 6155, args, "ParserError" );
		}

		/**
		 * End of value found but only a column end was expected.
		 * 
		 * @param earlyEndingCharacter
		 *            The character indicating the early end.
		 */
		protected void columnEndError( char earlyEndingCharacter ) throws SQLException {
			String[] args = { String.valueOf( m_rowCount ), String.valueOf( m_currentColumnOrdinal ) };
			throw exceptions.getException( 6152, args, "ParserError" );
		}

		/**
		 * End of value found but only a row end was expected.
		 * 
		 * @param earlyEndingCharacter
		 *            The character indicating the early end.
		 */
		protected void rowEndError( char earlyEndingCharacter ) throws SQLException {
			String[] args = { String.valueOf( m_rowCount ) };
			throw exceptions.getException( 6153, args, "ParserError" );
		}
		
		/**
		 * An end of a line was encountered when a comment end character was expected.
		 *  
		 */
		protected void commentEndError( char earlyEndingCharacter ) throws SQLException{
			String[] args = { String.valueOf( m_rowCount ) };
			throw exceptions.getException( 6154, args, "ParserError" );
		}
	}

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag1State extends ParserState {
		private LobFileTag1State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar =( char ) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			// States 1 to 13 accept, in any letter case: '{', optional blanks, DD, a blank,
			// optional blanks, LOBFILE, a blank, optional blanks, a quoted filename, optional
			// blanks and '}'.
			if( currentChar == 'D' || currentChar == 'd' ) {
				incrementFilenameOffset();
				m_currentState = LobFileTag2State_SingletonInstance;
			}
			else if( currentChar == ' ' || currentChar == '\t') {
				incrementFilenameOffset();
			}
			else {
				// On any mismatch, the text is parsed as an ordinary value that begins at the '{'
				// marked by StartState.
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		
		void processEndOfBuffer() throws SQLException {
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}

	}

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag2State extends ParserState {
		private LobFileTag2State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			if(  currentChar == 'D' || currentChar == 'd' ) {
				incrementFilenameOffset();
				m_currentState = LobFileTag3State_SingletonInstance;
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		
		void processEndOfBuffer() throws SQLException {
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
	}

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag3State extends ParserState {
		private LobFileTag3State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar =  (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			if( currentChar == ' ' || currentChar == '\t' ) {
				incrementFilenameOffset();
				m_currentState = LobFileTag4State_SingletonInstance;
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
	}

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag4State extends ParserState {
		private LobFileTag4State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar =  m_charBuffer[m_bufferIndex];
			
			if( currentChar == 'L' || currentChar == 'l' ) {
				incrementFilenameOffset();
				m_currentState = LobFileTag5State_SingletonInstance;
			}
			else if( currentChar == ' ' || currentChar == '\t' ) {
				incrementFilenameOffset();
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
	}

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag5State extends ParserState {
		private LobFileTag5State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex]; 
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			if( currentChar == 'O' || currentChar == 'o' ) {
				incrementFilenameOffset();
				m_currentState = LobFileTag6State_SingletonInstance;
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
	    void processEndOfBuffer() throws SQLException
	    {
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
	    }
	}

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag6State extends ParserState {
		private LobFileTag6State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			if( currentChar == 'B' || currentChar == 'b' ) {
				incrementFilenameOffset();
				m_currentState = LobFileTag7State_SingletonInstance;
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		
		void processEndOfBuffer() throws SQLException {
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
	}

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag7State extends ParserState {
		private LobFileTag7State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			if( currentChar == 'F' || currentChar == 'f' ) {
				incrementFilenameOffset();
				m_currentState = LobFileTag8State_SingletonInstance;
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
	    void processEndOfBuffer() throws SQLException
	    {
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
	    }
	}

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag8State extends ParserState {
		private LobFileTag8State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			if( currentChar == 'I' || currentChar == 'i' ) {
				incrementFilenameOffset();
				m_currentState = LobFileTag9State_SingletonInstance;
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException
		{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
    }

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag9State extends ParserState {
		private LobFileTag9State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar =  (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			if( currentChar == 'L' || currentChar == 'l' ) {
				incrementFilenameOffset();
				m_currentState = LobFileTag10State_SingletonInstance;
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
    }

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag10State extends ParserState {
		private LobFileTag10State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar =  (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			if( currentChar == 'E' || currentChar == 'e') {
				incrementFilenameOffset();
				m_currentState = LobFileTag11State_SingletonInstance;
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
    }

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag11State extends ParserState {
		private LobFileTag11State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			if( currentChar == ' ' || currentChar == '\t' ) {
				incrementFilenameOffset();
				m_currentState = LobFileTag12State_SingletonInstance;
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException {
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
	}

	/**
	 * State: Reads the beginning tag of a {filedata} LOB field.
	 */
	private final class LobFileTag12State extends ParserState {
		private LobFileTag12State() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			if( currentChar == '"' ) {
				incrementFilenameOffset();
				m_currentState = BeginLobFilenameValueState_SingletonInstance;
			}
			else if( currentChar == ' ' || currentChar == '\t' ) {
				incrementFilenameOffset();
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
    	void processEndOfBuffer() throws SQLException {
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
	    }
	}

	/**
	 * State: Reads a file name within the {filedata} LOB field.
	 */
	private final class BeginLobFilenameValueState extends ParserState {
		private BeginLobFilenameValueState() { }

	    void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			// The first character after the opening quote is counted unconditionally, so a
			// filename is never shorter than one character.
			incrementFilenameCharacterCount();
			m_currentState = BuildLobFilenameValueState_SingletonInstance;
			m_bufferIndex++;
		}
    	void processEndOfBuffer() throws SQLException {
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
    	}
    }
		
	/**
	 * State: Reads a file name within the {filedata} LOB field.
	 */
	private final class BuildLobFilenameValueState extends ParserState {
		private BuildLobFilenameValueState() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			if( currentChar == '"' ) {
				m_currentState = LobFileTag13State_SingletonInstance;
			}
			else {
				incrementFilenameCharacterCount();
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
	}

	/**
	 * State: Reads the ending tag of a {filedata} LOB field.
	 */
	private final class LobFileTag13State extends ParserState {
		private LobFileTag13State() { }
		
		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar =  (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			if( currentChar == '}' ) {
				m_currentState = LobFileTagEndState_SingletonInstance;
			}
			else if( !(currentChar == ' ' || currentChar == '\t') ) {
				// A non-blank other than '}' after the closing quote drops the filename, and the
				// whole text becomes an ordinary value.
				resetFilenamePointers();
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
	}

	/**
	 * State: Reads the ending tag of a {filedata} LOB field.
	 */
	private final class LobFileTagEndState extends ParserState {
		private LobFileTagEndState() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar =  (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			// The recorded value runs from '{' to '}'. The filename is stored as an offset and
			// length relative to '{'. For {DD LOBFILE "a.txt"}, the offset is 13 and the length is
			// 5.
			if( currentChar == ',' ) {
				recordValue();
				recordFilenameValue();
				m_currentState = ColumnEndState_SingletonInstance;
			}
			else if( currentChar == '\r' ) {
				recordValue();
				recordFilenameValue();
				incrementRowAndVerifyColumnCount();
				m_currentState = MaybeColumnEndState_SingletonInstance;
			}
			else if( currentChar == '\n' ) {
				recordValue();
				recordFilenameValue();
				incrementRowAndVerifyColumnCount();
				m_currentState = ColumnEndState_SingletonInstance;
			}
			else if( currentChar == ' ' || currentChar == '\t' ) {
				recordValue();
				recordFilenameValue();
				m_currentState = WhitespaceAfterValueState_SingletonInstance;
			}
			else {
				columnEndError( currentChar );
			}
			m_bufferIndex++;
		}
        void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
        }
	}

	/**
	 * State: Reads a CSV value that is not contained by double-quotes.
	 */
	private final class BuildValueState extends ParserState {
		private BuildValueState() { }

		void processNextChars() throws SQLException {
			boolean exitState = false;
			do {
				char currentChar;
				if( readCsvFileAsBinary)
					currentChar = (char) m_byteBuffer[m_bufferIndex];
				else
					currentChar = m_charBuffer[m_bufferIndex];
				
				switch( currentChar ) {
					case ',':
						recordValue();
						m_currentState = ColumnEndState_SingletonInstance;
						exitState = true;
						break;
					case '\r':
						recordValue();
						incrementRowAndVerifyColumnCount();
						m_currentState = MaybeColumnEndState_SingletonInstance;
						exitState = true;
						break;
					case '\n':
						recordValue();
						incrementRowAndVerifyColumnCount();
						m_currentState = ColumnEndState_SingletonInstance;
						exitState = true;
						break;
					case ' ':
					case '\t':
						startCountingWhitespaceCharacters();
						m_currentState = MaybeWhitespaceInValueState_SingletonInstance;
						exitState = true;
						break;
				}
				m_bufferIndex++;
				// Leaves at end of buffer so processEndOfBuffer can copy the partial value before
				// the refill.
				if( m_bufferIndex == m_charsInBuffer )
					exitState = true;
			}
			while( !exitState );
		}
	    void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
	    }
	}

	/**
	 * State: Whitespace occurs within or after an unquoted value. Further whitespace is counted; a column or row ending character ends the value with the trailing whitespace removed; anything else continues the value.
	 */
	private final class MaybeWhitespaceInValueState extends ParserState {
		private MaybeWhitespaceInValueState() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			if( currentChar == ',' ) {
				recordValue();
				removeTrailingWhitespaceFromValue();
				m_currentState = ColumnEndState_SingletonInstance;
			}
			else if( currentChar == '\r' ) {
				recordValue();
				removeTrailingWhitespaceFromValue();
				incrementRowAndVerifyColumnCount();
				m_currentState = MaybeColumnEndState_SingletonInstance;
			}
			else if( currentChar == '\n' ) {
				recordValue();
				removeTrailingWhitespaceFromValue();
				incrementRowAndVerifyColumnCount();
				m_currentState = ColumnEndState_SingletonInstance;
			}
			else if( currentChar == ' ' || currentChar == '\t' ) {
				// In "ab  ," the value "ab  " is recorded and 2 characters are trimmed. In "a b,"
				// the 'b' returns to BuildValueState, and the inner blank is kept.
				incrementTrailingWhitespaceCharacterCount();
			}
			else {
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
	    void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
	    }
	}

	/**
	 * State: Whitespace occurs after a value but before a column or row ending character. Expects column delimiter or row ending sequence and throws an exception if anything else occurs.
	 */
	private final class WhitespaceAfterValueState extends ParserState {
		private WhitespaceAfterValueState() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			// Reached only after a closing quote or a LOB tag. The value is already recorded, so
			// only a delimiter or a row end may follow.
			if( currentChar == ',' ) {
				m_currentState = ColumnEndState_SingletonInstance;
			}
			else if( currentChar == '\r' ) {
				incrementRowAndVerifyColumnCount();
				m_currentState = MaybeColumnEndState_SingletonInstance;
			}
			else if( currentChar == '\n' ) {
				incrementRowAndVerifyColumnCount();
				m_currentState = ColumnEndState_SingletonInstance;
			}
			else if( currentChar == ' ' || currentChar == '\t' ) {
				// Ignore the whitespace until the ending character is found.
			}
			else {
				columnEndError( currentChar );
			}
			m_bufferIndex++;
		}
	    void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			copyRecordedCurrentValue( m_valueParsingIndex );
	    }
	}

	/**
	 * State: A CSV value contained by double-quotes has been read up to its ending delimiter. A further double-quote continues the value.
	 */
	private final class DelimitedValueState extends ParserState {
		private DelimitedValueState() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar =  (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			// A doubled quote continues the value. The next segment is marked from this quote
			// character, so the pair contributes one quote.
			if( currentChar == '"' ) {
				markValueBeginning();
				m_currentState = BuildDelimitedValueState_SingletonInstance;
			}
			else if( currentChar == ',' ) {
				m_currentState = ColumnEndState_SingletonInstance;
			}
			else if( currentChar == '\r' ) {
				incrementRowAndVerifyColumnCount();
				m_currentState = MaybeColumnEndState_SingletonInstance;
			}
			else if( currentChar == '\n' ) {
				incrementRowAndVerifyColumnCount();
				m_currentState = ColumnEndState_SingletonInstance;
			}
			else if( currentChar == ' ' || currentChar == '\t' ) {
				m_currentState = WhitespaceAfterValueState_SingletonInstance;
			}
			else {
				columnEndError( currentChar );
			}
			m_bufferIndex++;
		}
	    void processEndOfBuffer() throws SQLException
	    {
			super.processEndOfBuffer();
			copyRecordedCurrentValue( m_valueParsingIndex );
	    }
	}

	/**
	 * State: Reads a CSV value until the delimiter is reached. This state is entered when the value's beginning delimiter was found but not it's ending delimiter.
	 */
	private final class BuildDelimitedValueState extends ParserState {
		private BuildDelimitedValueState() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
			    currentChar =  (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			// Commas and line breaks inside quotes are kept. The recorded text stops before the
			// closing quote.
			if( currentChar == '"' ) {
				recordValue();
				m_currentState = DelimitedValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
	}

	/**
	 * State: Begins reading a CSV value that is contained by double-quotes.
	 */
	private final class BeginDelimitedValueState extends ParserState {
		private BeginDelimitedValueState() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar =  (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			if( currentChar == '"' ) {
				// "" records a zero-length value. An empty unquoted field is recorded as NULL
				// instead.
				recordEmptyStringValue();
				m_currentState = DelimitedValueState_SingletonInstance;
			}
			else {
				markValueBeginning();
				m_currentState = BuildDelimitedValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException{
			super.processEndOfBuffer();
			// If we reach the end of the buffer, we need to remember this value.
			copyRecordedCurrentValue( m_valueParsingIndex );
		}
	}

	/**
	 * State: The last character read was a carriage-return, and it was expected. A line feed must follow.
	 */
	private final class MaybeColumnEndState extends ParserState {
		private MaybeColumnEndState() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary)
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			// A carriage return must be followed by a line feed; anything else raises 6153.
			if( currentChar == '\n' ) {
				m_currentState = ColumnEndState_SingletonInstance;
			}
			else {
				rowEndError( currentChar );
			}
			m_bufferIndex++;
		}
		
		void processEndOfBuffer() throws SQLException
		{
			super.processEndOfBuffer();
			copyRecordedCurrentValue( m_valueParsingIndex );
		}
	}

	/**
	 * State: A column ending character was found. This is a final state; the caller moves to the next column.
	 */
	private final class ColumnEndState extends ParserState {
		private ColumnEndState() { }

		// No transitions exist from this state.
		void processNextChars() {
			// read and readColumn stop as soon as this state is reached, so neither method is
			// expected to run.
			UtilDebug._assert( "No transitions exist from a final state.", false );
			m_bufferIndex++;
		}

		void processEndOfBuffer() throws SQLException {
			UtilDebug._assert( "An end of buffer is not applicable to a final state.", false );
		}
	}

	/**
	 * State: The beginning of a column value. Leading whitespace is skipped and the kind of value is determined from its first character.
	 */
	private final class StartState extends ParserState {
		private StartState() {
		}

		void processNextChars() throws SQLException {
			char currentChar;
			if( readCsvFileAsBinary)
			    currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			// An empty field between delimiters is NULL.
			if( currentChar == ',' ) {
				recordNullValue();
				m_currentState = ColumnEndState_SingletonInstance;
			}
			else if( currentChar == '\r' ) {
				recordNullValue();
				incrementRowAndVerifyColumnCount();
				m_currentState = MaybeColumnEndState_SingletonInstance;
			}
			else if( currentChar == '\n' ) {
				recordNullValue();
				incrementRowAndVerifyColumnCount();
				m_currentState = ColumnEndState_SingletonInstance;
			}
			else if( currentChar == ' ' || currentChar == '\t' ) {
				// Ignore any whitespace before encountering an ending character.
			}
			else if( currentChar == '"' ) {
				m_currentState = BeginDelimitedValueState_SingletonInstance;
			}
			else if( currentChar == '{' ) {
				incrementFilenameOffset();
				markValueBeginning();
				m_currentState = LobFileTag1State_SingletonInstance;
			}
			else {
				// Leading blanks were skipped, so the value begins at the first non-blank
				// character.
				markValueBeginning();
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
	    void processEndOfBuffer() throws SQLException
	    {
				super.processEndOfBuffer();
				copyRecordedCurrentValue( m_valueParsingIndex );
	    }
	}

	/**
	 * State: Character entered for comment end sequence.
	 */
	private final class MaybeLineCommentEndState extends ParserState {
		private MaybeLineCommentEndState() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
			    currentChar = ( char) (m_byteBuffer[m_bufferIndex]);
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			// A carriage return inside a comment must be followed by a line feed, or error 6154 is
			// raised.
			if( currentChar == '\n' ) {
				m_currentState = FindRowStartState_SingletonInstance;
			}
			else {
				commentEndError( currentChar );
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException
		{
			super.processEndOfBuffer();
			// Comments record nothing, so no partial value is carried into the next buffer.
			resetValuePointer();
		}
	}

	/**
	 * State: In a comment line.
	 */
	private final class LineCommentState extends ParserState {
		private LineCommentState() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex]; 
			if( currentChar == '\r' ) {
				m_currentState = MaybeLineCommentEndState_SingletonInstance;
			}
			else if( currentChar == '\n' ) {
				m_currentState = FindRowStartState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException
		{
			super.processEndOfBuffer();
			resetValuePointer();
		}
		// A trailing comment at the end of the stream is not an error.
	    void processEndOfStream()
	    {
	    }
	}

	/**
	 * State: A '/' was read where a data value was expected. Determines whether the sequence of characters is the starting sequence of a comment.
	 */
	private final class MaybeLineCommentState extends ParserState {
		private MaybeLineCommentState() { }

		void processNextChars() throws SQLException {
			char currentChar;
			if(  readCsvFileAsBinary) 
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar =  m_charBuffer[m_bufferIndex];
			
			// "//" at the start of a row begins a comment line, and anything recorded for the
			// current column is dropped.
			if( currentChar == '/' ) {
				resetValuePointer();
				m_currentColumn.reset( m_valueParsingIndex );
				m_currentState = LineCommentState_SingletonInstance;
			}
			else {
				// Pushback followed by the increment leaves the index on this character. The value
				// marked at the '/' is then read as ordinary data.
				pushbackCharacter();
				m_currentState = BuildValueState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException
		{
			super.processEndOfBuffer();
			copyPartialCurrentValue( m_valueParsingIndex );
		}
	}

	/**
	 * State: Finding the beginning of the row.
	 */
	private final class FindRowStartState extends ParserState {
		private FindRowStartState() { }

		void processNextChars() throws SQLException {
		    char currentChar;
			if(  readCsvFileAsBinary )
				currentChar = (char) m_byteBuffer[m_bufferIndex];
			else
				currentChar = m_charBuffer[m_bufferIndex];
			
			if( currentChar == '/' ) {
				markValueBeginning();
				m_currentState = MaybeLineCommentState_SingletonInstance;
			}
			else {
				// Pushback followed by the increment hands the same character to StartState.
				pushbackCharacter();
				m_currentState = StartState_SingletonInstance;
			}
			m_bufferIndex++;
		}
		void processEndOfBuffer() throws SQLException
		{
			super.processEndOfBuffer();
			resetValuePointer();
		}
		// Reaching the end of the stream while looking for a row is not an error.
		void processEndOfStream()
		{
		}
	}
}
