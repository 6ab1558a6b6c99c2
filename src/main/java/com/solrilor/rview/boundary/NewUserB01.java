/*
 * Creates a user account from the submitted NewUserData, links it to the chosen connections and
 * replies with an HTML text message. init reads the data under "userconprivilege". execute
 * validates the name and passwords, adds the user, reads back the new user's id and inserts one
 * connection link for each selected id. finish hands the result on.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.NewUserData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.UserBusiness;
import rview.UserConnectionBusiness;

/**
 * The handler to handle the following.
 * 1. retrieve the necessary input parameters from its input
 * 2. validate them and create the user with its connections.
 * 3. Store all the information to the specified result object.
 */
public class NewUserB01 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger( NewUserB01.class );
    private NewUserData userData = null;
    private DefaultResult userResult = null;

    /*
     * (non-Javadoc)
     * @see org.tommick.oak.core.application.GeneralSession#init(int)
     */
    @Override
    protected void init( int runStatus ) {
        super.init( runStatus );
        userResult = new DefaultResult( );
        userData = ( NewUserData ) input.getInputDataMap( ).get( "userconprivilege" );
    }

    /**
     * Validates the input and creates the new user.
     */
    protected void execute() {
        logger.info( "execute, begin" );
        String userName = userData.getUserName( );
        String password1 = userData.getPassword( );
        String password2 = userData.getPassword2( );
        String[] connIDs = userData.getConnIDs( );

        StringBuilder allinfo = new StringBuilder( );
        StringBuilder errinfo = new StringBuilder( );
        if ( CommonUtils.isEmpty( userName ) ) {
            errinfo.append( "<p>username must not be empty.<p/>" );
        }
        // The match check runs only when the first password is non-empty, so an empty password
        // yields one message, not two.
        if ( CommonUtils.isEmpty( password1 ) ) {
            errinfo.append( "<p>password must not be empty.<p/>" );
        } else if ( !password1.equals( password2 ) ) {
            errinfo.append( "<p>The retype password is not matched.<p/>" );
        }

        // On any validation error nothing is written, and the reply is the input-error header
        // followed by the collected paragraphs.
        if ( errinfo.length( ) > 0 ) {
            allinfo.append( Messages.getMessage( "error.newuser.inputerror" ) );
            allinfo.append( errinfo );
        } else {
            UserBusiness uB = new UserBusiness( );
            uB.setDatabaseConnection( databaseConnection );
            int status = uB.addUser( userName, password1, 
                    new BigDecimal( userData.getRole( ) ) );
            // Any status other than 1 is reported as a name already in use, and the method returns
            // early with no connection links made.
            if ( status != 1 ) {
                allinfo.append( Messages.getMessage( "error.newuser.usernameused" ) );
                userResult.ajaxText( allinfo.toString( ) );
                logger.info( "execute, end with warning" );
                return;
            } else {
                // The id is read back by name after the insert, because addUser returns only an
                // int status.
                BigDecimal userId = uB.getUserId( userName );
                UserConnectionBusiness ucB = new UserConnectionBusiness( );
                ucB.setDatabaseConnection( databaseConnection );
                for ( int i = 0; i < connIDs.length; i++ ) {
                    // Null and "-1" entries are skipped; for example, {"3", "-1", null} inserts a
                    // single link for connection 3.
                    if ( connIDs[ i ] != null && !"-1".equals( connIDs[ i ] ) ) {
                        // The new user's id is passed as both the first and the third argument.
                        ucB.insertConnectionUser( userId, 
                                new BigDecimal( connIDs[ i ] ), userId );
                    }
                }
                allinfo.append( Messages.getMessage( "info.newuser.success", userName ) );
            }
        }
        // Reached on both the error path and the success path, so the reply is either the header
        // plus errors or the success message.
        userResult.ajaxText( allinfo.toString( ) );
        logger.info( "execute, end" );
    }

    /*
     * (non-Javadoc)
     * @see org.tommick.oak.core.application.GeneralSession#finish(int)
     */
    @Override
    protected void finish( int finishStatus ) {
        result = userResult;
        super.finish( finishStatus ); 
    }
}
