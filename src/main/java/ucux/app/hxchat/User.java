package ucux.app.hxchat;

/**
 * A chat contact kept by the chat SDK helper: the IM user name and the section header (the first
 * letter used to sort and group the contact list).
 */
public class User {

    private String username;
    private String header;

    public User() {
    }

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
