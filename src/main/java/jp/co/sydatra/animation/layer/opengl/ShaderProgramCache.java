/*
 * Caches shader programs by name for one SharedContext, creating each program on first request and
 * linking it on every request. Lookups without a factory go through the four built-in factories
 * registered in the static block; any other name makes getProgram throw NullPointerException,
 * because create is called on a null factory. The two-argument getProgram uses its factory only on
 * a miss, so a program already cached under that name is returned and the given factory is
 * ignored.
 */
package jp.co.sydatra.animation.layer.opengl;

import java.util.LinkedHashMap;

import jp.co.sydatra.animation.layer.generic.Factory;
import jp.co.sydatra.animation.layer.generic.Marker;
import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.gl.texture.ProgramLinker;

public class ShaderProgramCache implements Marker {
    private static final LinkedHashMap defaultFactories;
    private static final LinkedHashMap sharedPrograms;

    static {
        LinkedHashMap map = new LinkedHashMap();
        map.put("genericShaderProgram", new GenericShaderProgram());
        map.put("colorShaderProgram", new ColorShaderProgram());
        map.put("straightTextureShaderProgram", new StraightTextureShaderProgram());
        map.put("premultipliedTextureShaderProgram", new PremultipliedTextureShaderProgram());
        defaultFactories = map;
        sharedPrograms = new LinkedHashMap();
    }

    /**
     * Held per instance, so each context creates and links its own copies.
     */
    private LinkedHashMap programs = new LinkedHashMap();
    public LinkedHashMap customFactories = new LinkedHashMap();
    public SharedContext context;

    public ShaderProgramCache(SharedContext context) {
        this.context = context;
    }

    public final ProgramLinker getProgram(String name) {
        ProgramLinker programLinker = (ProgramLinker)programs.get(name);
        if (programLinker == null) {
            programLinker = (ProgramLinker)((Factory)defaultFactories.get(name)).create();
            programs.put(name, programLinker);
        }
        // Linking runs on every lookup, including cache hits, before the program is returned.
        programLinker.link(context);
        return programLinker;
    }

    public final ProgramLinker getProgram(String name, Factory factory) {
        ProgramLinker programLinker = (ProgramLinker)programs.get(name);
        if (programLinker == null) {
            programLinker = (ProgramLinker)factory.create();
            programs.put(name, programLinker);
        }
        programLinker.link(context);
        return programLinker;
    }
}
