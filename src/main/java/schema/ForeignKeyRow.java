/*
 * Sorting with compareTo groups the columns of each foreign key together, in key order: (1,0),
 * (1,1), (2,0). The from and to fields are not compared.
 */
package schema;

/**
 * One row of PRAGMA foreign_key_list: foreign key id, column position in it, and the column pair.
 */
public final class ForeignKeyRow implements Comparable<ForeignKeyRow> {

    public final int id;
    public final int seq;
    public final String from;
    public final String to;

    public ForeignKeyRow(int id, int seq, String from, String to) {
        this.id = id;
        this.seq = seq;
        this.from = from;
        this.to = to;
    }

    @Override
    public int compareTo(ForeignKeyRow other) {
        int byId = Integer.compare(id, other.id);
        return byId != 0 ? byId : Integer.compare(seq, other.seq);
    }
}
