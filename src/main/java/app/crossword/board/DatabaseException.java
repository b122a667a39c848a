package app.crossword.board;

/**
 * A checked exception that openDatabase throws when the SQLite file cannot be opened.
 */
public class DatabaseException extends Exception {
    public DatabaseException(Exception e) {
    }
}
