/*
 * Checked exception with no extra state, forwarding message and cause to Exception.
 */
package ucux.arch.exception;

public class UxException extends Exception{

    public UxException(){
        super();
    }

    public UxException(String msg){
        super(msg);
    }

    public UxException(String msg, Throwable cause){
        super(msg, cause);
    }
}
