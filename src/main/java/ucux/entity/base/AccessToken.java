/*
 * Plain holder for a Token, a VerifyMsg, a UID, a Pwd, a VersionInfo and an IsFirstDev flag; the
 * fields are public and also have getters and setters, so both routes read and write the same
 * state.
 */
package ucux.entity.base;

public class AccessToken {

    public String Token;
    public String VerifyMsg;
    public long UID;
    public String Pwd;
    public VersionInfo Ver;
    public boolean IsFirstDev;

    /**
     * The no-argument constructor leaves Token, VerifyMsg, Pwd and Ver null, UID 0 and IsFirstDev
     * false until setters or direct field writes fill them.
     */
    public AccessToken() {
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getVerifyMsg() {
        return VerifyMsg;
    }

    public void setVerifyMsg(String VerifyMsg) {
        this.VerifyMsg = VerifyMsg;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public VersionInfo getVer() {
        return Ver;
    }

    public void setVer(VersionInfo Ver) {
        this.Ver = Ver;
    }

    public boolean getIsFirstDev() {
        return IsFirstDev;
    }

    public void setIsFirstDev(boolean IsFirstDev) {
        this.IsFirstDev = IsFirstDev;
    }
}
