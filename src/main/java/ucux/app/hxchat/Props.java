package ucux.app.hxchat;

/**
 * A plug-in scene's chat options, read from the scene's props JSON: whether the chat may
 * create a group chat, show a contact card, and show the main menu.
 */
public class Props {

    private boolean PM_CreateGrpPM;
    private boolean PM_ShowVCard;
    private boolean PM_ShowMainMenu;

    public Props() {
    }

    public Props(boolean createGrpPM, boolean showVCard, boolean showMainMenu) {
        PM_CreateGrpPM = createGrpPM;
        PM_ShowVCard = showVCard;
        PM_ShowMainMenu = showMainMenu;
    }

    public boolean isPM_CreateGrpPM() {
        return PM_CreateGrpPM;
    }

    public void setPM_CreateGrpPM(boolean value) {
        PM_CreateGrpPM = value;
    }

    public boolean isPM_ShowVCard() {
        return PM_ShowVCard;
    }

    public void setPM_ShowVCard(boolean value) {
        PM_ShowVCard = value;
    }

    public boolean isPM_ShowMainMenu() {
        return PM_ShowMainMenu;
    }

    public void setPM_ShowMainMenu(boolean value) {
        PM_ShowMainMenu = value;
    }
}
