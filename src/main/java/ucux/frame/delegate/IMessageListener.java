package ucux.frame.delegate;

/**
 * Progress of one chat-room message being sent.
 */
public interface IMessageListener {

    void onMessageSuccess();

    void onMessageError(int code, String error);

    void onMessageProgress(int progress, String status);
}
