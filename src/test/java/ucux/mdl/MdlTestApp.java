package ucux.mdl;

import java.lang.reflect.Proxy;

import ucux.frame.FrameApp;
import ucux.frame.delegate.IUxDelegate;
import ucux.frame.delegate.IUxLiveDelegate;
import ucux.lib.productflavor.ProductFlavorConfig;

/**
 * The Application of the ucux.mdl screen tests while ucux.app.App is not in the build: a FrameApp (skin, JSON
 * and exception handler set up as App does) whose flavor is the learning app ("ygxy", as its module reads it);
 * the other flavor settings answer empty ("", 0, false, null), and there are no app-wide delegates.
 */
public class MdlTestApp extends FrameApp {

    private final ProductFlavorConfig config = (ProductFlavorConfig) Proxy.newProxyInstance(
            ProductFlavorConfig.class.getClassLoader(), new Class<?>[]{ProductFlavorConfig.class},
            (proxy, method, args) -> {
                if (method.getName().equals("getAppEnName")) return "ygxy";
                Class<?> type = method.getReturnType();
                if (type == String.class) return "";
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                if (type == long.class) return 0L;
                return null;
            });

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
