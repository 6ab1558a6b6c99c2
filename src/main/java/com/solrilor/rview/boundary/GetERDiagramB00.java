/*
 * Draws an entity-relationship diagram of the schema behind the user's registered connection and
 * saves it as a PNG in the temporary directory. It then puts a web path, alt text and title for
 * the image under "imagepath" in the result. Any failure is logged and reported as an error entry
 * under "commonmsg" plus a message, instead of being thrown.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ExceptionData;
import com.solrilor.rview.relay.ImagePathData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Messages;
import com.solrilor.rview.utils.SchemaDiagram;

import java.sql.Connection;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultMessageData;
import org.tommick.oak.core.relay.DefaultResult;

public class GetERDiagramB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(GetERDiagramB00.class);

    private DefaultResult defaultResult = null;

    protected void init(int inputMessageFrom) {
        
        super.init(inputMessageFrom);
        
        defaultResult = new DefaultResult();
    }
    
    protected void execute() {
        
        logger.info("execute, begin");
        
        try {
            Connection conn = ConnectionRegistry.getConnection(input.getUserInformation());
            // The file name is the connection's catalog name followed by erdiagram.png; for
            // example, catalog sales gives saleserdiagram.png. Repeated requests for the same
            // catalog overwrite the same file, and a null catalog gives nullerdiagram.png.
            String imgName = conn.getCatalog() + "erdiagram.png";
            // The temporary directory is concatenated without a separator, so its string must end
            // with one for the file to land inside it.
            String imgPath = CommonUtils.getTmpDir() + imgName;
            
            SchemaDiagram diagram = new SchemaDiagram(conn, input.getUserInformation());
            // The image is written before any path data is built, so a failed save adds no
            // "imagepath" entry.
            diagram.saveImage(imgPath);
            
            ImagePathData imagePathData = new ImagePathData();
            // The client receives a web path with the same file name under /solrilor/, not the
            // file-system path.
            imagePathData.setPath("/solrilor/" + imgName);
            imagePathData.setAlt("ER Diagram");
            imagePathData.setTitle("ER Diagram");
            defaultResult.putResultDataMap("imagepath", imagePathData);
        } catch (Throwable e) {
            logger.errorException(e);
            // setup exception data
            ExceptionData exceptionData = new ExceptionData();
            // A fixed error code is paired with a localized text built from the
            // error.geterdiagram.exception key and the exception's message.
            exceptionData.setErrorCode("20001");
            exceptionData.setErrorMessage(Messages.getMessage("error.geterdiagram.exception", 
                    e.getLocalizedMessage()));
            defaultResult.putResultDataMap("commonmsg", exceptionData);
            
            // setup message data
            DefaultMessageData messageData = new DefaultMessageData(
                    "JIN3COM001", e.getLocalizedMessage());
            defaultResult.addMessageDataList(messageData);
        }
        
        logger.info("execute, end");
    }
    
    protected void finish(int outputMessageTo) {
        
        // The result is assigned in both the success and the failure case before super.finish
        // delivers it.
        result = defaultResult;
        super.finish(outputMessageTo);
    }
}
