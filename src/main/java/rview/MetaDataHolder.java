package rview;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads the tables and columns of a database from its metadata, for SQL autocomplete.
 */
public final class MetaDataHolder extends DatabaseOwner {

    private static final String[] TYPES = {"TABLE", "VIEW"};

    /**
     * Scans the tables and views of every schema. The schema the connection works in becomes the
     * default; where there is none (a database without schemas), the default scanner covers the
     * tables of all schemas and the scanners array stays empty.
     */
    public final void setMetaData(DatabaseMetaData meta) throws SQLException {
        String current = meta.getConnection().getSchema();
        ArrayList names = new ArrayList();
        ResultSet rs = meta.getSchemas();
        try {
            while (rs.next()) {
                names.add(rs.getString("TABLE_SCHEM"));
            }
        } finally {
            rs.close();
        }

        scanners = new TableScanner[names.size()];
        for (int i = 0; i < scanners.length; i++) {
            String name = (String) names.get(i);
            scanners[i] = new TableScanner(this, name, name.equals(current));
            scanners[i].scan(meta, TYPES);
            if (scanners[i].currentSchema) {
                defaultScanner = scanners[i];
            }
        }
        if (defaultScanner == null) {
            defaultScanner = new TableScanner(this, null, true);
            defaultScanner.scan(meta, TYPES);
        }
    }
}
