package ucux.mdl;

import ucux.frame.FrameApp;
import ucux.lib.LibTestApp;
import ucux.frame.delegate.IUxDelegate;
import ucux.frame.delegate.IUxLiveDelegate;
import ucux.lib.productflavor.ProductFlavorConfig;

/**
 * The Application of the ucux.mdl screen tests while ucux.app.App is not in the build: a FrameApp (skin, JSON
 * and exception handler set up as App does) whose flavor configuration reads the app's resources as
 * ucux.app.flavors.PFConfigsImpl does (the same values as LibTestApp); there are no app-wide delegates.
 */
public class MdlTestApp extends FrameApp {

    private final ProductFlavorConfig config = new LibTestApp.Flavor(this);

    @Override
    public ProductFlavorConfig getPfConfigs() {
        return config;
    }

    @Override
    public IUxDelegate getUxDelegate() {
        return null;
    }

    @Override
    public IUxLiveDelegate getUxLiveDelegate() {
        return null;
    }

    @Override
    public int getDefaultShareIcon() {
        return 0;
    }

    @Override
    public void onActivityResume() {
    }
}
