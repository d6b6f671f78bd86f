package ucux.frame.delegate;

/**
 * The chat room of a live course: joined on start, left on end, and carrying the bullet comments.
 */
public interface ILiveChatRoomManager {

    void join();

    void exit();

    void sendDmMessage(String content, IMessageListener listener);
}
