package com.jcraft.jsch;

/** SSH request that waits for a reply. */
public final class ReplyRequest extends Request {
    /**
     * Every instance asks the server to confirm the request.
     */
    ReplyRequest() {
        super();
        
        setReply(true);
    }
}
