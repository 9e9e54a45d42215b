/*
 * Exposes a query as the SQL string to run.
 */
package sqlite;

/** A query to run: its SQL text. */
public interface SqlQuery {
    String getSql();
}
