package ucux.live;

import java.lang.reflect.Proxy;

import ucux.frame.FrameApp;
import ucux.frame.delegate.IUxDelegate;
import ucux.frame.delegate.IUxLiveDelegate;
import ucux.lib.productflavor.ProductFlavorConfig;

/**
 * The Application of the ucux.live screen tests while ucux.app.App is not in the build: a FrameApp that hands
 * out the part's LiveDelegate as App does. The flavor settings the screens under test never read answer
 * empty ("", 0, false, null); there is no app-wide delegate.
 */
public class LiveTestApp extends FrameApp {

    private final ProductFlavorConfig config = (ProductFlavorConfig) Proxy.newProxyInstance(
            ProductFlavorConfig.class.getClassLoader(), new Class<?>[]{ProductFlavorConfig.class},
            (proxy, method, args) -> {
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
        return new LiveDelegate();
    }

    @Override
    public int getDefaultShareIcon() {
        return 0;
    }

    @Override
    public void onActivityResume() {
    }
}
