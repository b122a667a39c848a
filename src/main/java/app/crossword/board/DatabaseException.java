package app.crossword.board;

/**
 * A checked exception that openDatabase throws when the SQLite file cannot be opened, and that
 * the constructor throws when the bundled file cannot be copied. It keeps the cause.
 */
public class DatabaseException extends Exception {
    public DatabaseException(Exception e) {
        super(e);
    }
}
