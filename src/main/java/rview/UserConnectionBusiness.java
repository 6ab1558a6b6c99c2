package rview;

import java.math.BigDecimal;

import org.tommick.oak.core.business.BusinessBase;

/**
 * Every method builds a new ConnPrivilegeDao bound to the inherited databaseConnection, so that
 * field must be set before any call.
 */
public final class UserConnectionBusiness extends BusinessBase {

    public UserConnectionBusiness() {
        // Starts with no connection; every method hands this field to its DAO.
        databaseConnection = null;
    }

    /**
     * Returns all user/connection privileges, ordered by user and connection.
     */
    public final ConnPrivilege[] getAllPrivileges() {
        ConnPrivilegeDao privilegeDao = new ConnPrivilegeDao();
        privilegeDao.setConnection(databaseConnection);

        // Rows come back sorted by user, then connection.
        return privilegeDao.select("", "userID, connID", "");
    }

    /**
     * Returns the IDs of the users allowed to use a connection, or null if there are none.
     *
     * @param connID the connection ID
     */
    public final BigDecimal[] getConnectionUsers(BigDecimal connID) {
        ConnPrivilegeDao privilegeDao = new ConnPrivilegeDao();
        privilegeDao.setConnection(databaseConnection);

        // The criteria object supplies the value bound to :connID.
        ConnPrivilege criteria = new ConnPrivilege();
        criteria.setConnId(connID);
        ConnPrivilege[] userConnection3 = privilegeDao.selectByExample(
                "connID = :connID", "", "", criteria);

        // No matches give null, not an empty array, so callers must check for null.
        if ((userConnection3 == null) || (userConnection3.length == 0)) {
            return null;
        } else {
            BigDecimal[] userArray = new BigDecimal[userConnection3.length];

            for (int i = 0; i < userArray.length; i++) {
                // Keeps the DAO's row order, and repeats a user if several rows name it.
                userArray[i] = userConnection3[i].getUserId();
            }

            return userArray;
        }
    }

    /**
     * Tells whether a user may use a connection.
     *
     * @param userID the user ID
     * @param connID the connection ID
     */
    public final boolean hasConnection(BigDecimal userID, BigDecimal connID) {
        ConnPrivilegeDao privilegeDao = new ConnPrivilegeDao();
        privilegeDao.setConnection(databaseConnection);

        ConnPrivilege criteria = new ConnPrivilege();
        criteria.setUserId(userID);
        criteria.setConnId(connID);
        ConnPrivilege[] userConnection = privilegeDao.selectByExample(
                "userID = :userID and connID = :connID", "", "",
                criteria
        );

        // Any matching row grants access; several matching rows still give true.
        if ((userConnection == null) || (userConnection.length < 1)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Grants a user access to a connection.
     *
     * @param userID    the user ID
     * @param connID    the connection ID
     * @param creatorID the ID of the user granting access
     */
    public final int insertConnectionUser(BigDecimal userID, BigDecimal connID,
                                          BigDecimal creatorID) {
        ConnPrivilegeDao privilegeDao = new ConnPrivilegeDao();
        privilegeDao.setConnection(databaseConnection);

        ConnPrivilege privilege = new ConnPrivilege();
        privilege.setUserId(userID);
        privilege.setConnId(connID);
        privilege.setCreatorId(creatorID);
        // The parameter list and the column list must stay in the same order.
        return privilegeDao.insert(":userID, :connID, :creatorID",
                "userID, connID, creatorID",
                privilege);
    }

    /**
     * Removes all connection privileges of a user.
     *
     * @param userID the user ID
     */
    public final int deleteByUser(BigDecimal userID) {
        ConnPrivilegeDao privilegeDao = new ConnPrivilegeDao();
        privilegeDao.setConnection(databaseConnection);

        ConnPrivilege criteria = new ConnPrivilege();
        criteria.setUserId(userID);
        // Returns the DAO's result for the delete.
        return privilegeDao.delete("userID = :userID", criteria);
    }

    /**
     * Removes a user's privilege on a connection.
     *
     * @param userID the user ID
     * @param connID the connection ID
     */
    public final int deleteUserConnection(BigDecimal userID, BigDecimal connID) {
        ConnPrivilegeDao privilegeDao = new ConnPrivilegeDao();
        privilegeDao.setConnection(databaseConnection);

        ConnPrivilege criteria = new ConnPrivilege();
        criteria.setUserId(userID);
        criteria.setConnId(connID);
        return privilegeDao.delete("userID = :userID and connID = :connID",
                criteria
        );
    }

    /**
     * Removes all user privileges on a connection.
     *
     * @param connID the connection ID
     */
    public final int deleteByConnection(BigDecimal connID) {
        ConnPrivilegeDao privilegeDao = new ConnPrivilegeDao();
        privilegeDao.setConnection(databaseConnection);

        ConnPrivilege criteria = new ConnPrivilege();
        criteria.setConnId(connID);
        return privilegeDao.delete("connID = :connID", criteria);
    }
}
