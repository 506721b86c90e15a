// Stand-in for ModLauncher's Mixin launch plugin: a javaagent that applies the mixin config named by its argument.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent {

    public static void premain(String config, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        // The stand-in is an integrated client; without a side the config's "client" list is skipped.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        IMixinTransformer transformer = ((MixinService) org.spongepowered.asm.service.MixinService.getService()).createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || loader == null) {
                    return null;
                }
                String dotName = name.replace('/', '.');
                try {
                    byte[] result = transformer.transformClassBytes(dotName, dotName, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // The JVM swallows what a transformer throws and loads the class unmixed, so a mixin
                    // that fails to apply stops the whole run instead, after printing why.
                    System.err.println("Mixin failed to apply to " + dotName);
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
