/*
 * Loads the native engine libraries and hands native code a table naming Java classes with their
 * fields, constructors and methods. Other classes call the empty ensureLoaded from their own
 * static blocks, which forces this class's initializer to run first. That initializer loads
 * skialocal through SkiaLibrary, which loads gnustl_shared before it, then loads
 * NativeDotBookEngine, then passes the table to nativeClassSetup. describeMethod and TypeSignature
 * turn each reflected native method into a name and JVM descriptor pair for the table. A missing
 * field, method or constructor becomes a linkage error that fails class initialization.
 */
package jp.co.sydatra.dotbookengine.library;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import jp.co.sydatra.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.engine.ContentMetadata;
import jp.co.sydatra.dotbookengine.engine.CharacterInfo;
import jp.co.sydatra.dotbookengine.engine.Bounds;
import jp.co.sydatra.animation.geometry.Vector3;
import jp.co.sydatra.dotbookengine.engine.DotBookEngine;
import jp.co.sydatra.dotbookengine.engine.DotBookEnginePage;
import jp.co.sydatra.dotbookengine.engine.DotBookEnginePageCharacterRunElement;
import jp.co.sydatra.dotbookengine.engine.DotBookEnginePageEntity;
import jp.co.sydatra.dotbookengine.engine.DotBookEnginePageImageElement;
import jp.co.sydatra.dotbookengine.engine.DotBookEnginePageLineElement;
import jp.co.sydatra.dotbookengine.engine.DotBookEnginePagePathElement;
import jp.co.sydatra.dotbookengine.engine.DotBookEngineReflow;
import jp.co.sydatra.dotbookengine.engine.DotBookEngineReflower;
import jp.co.sydatra.dotbookengine.engine.DotBookEngineRendering;
import jp.co.sydatra.dotbookengine.engine.DotBookEngineToc;
import jp.co.sydatra.dotbookengine.engine.MapArea;
import jp.co.sydatra.dotbookengine.engine.ReflowSettings;
import jp.co.sydatra.dotbookengine.engine.Side;
import jp.co.sydatra.dotbookengine.engine.Orientation;
import jp.co.sydatra.dotbookengine.engine.ScreenOrientation;
import jp.co.sydatra.dotbookengine.engine.Size;
import jp.co.sydatra.dotbookengine.engine.TocEntry;
import jp.co.sydatra.dotbookengine.graphics.FontContext;
import jp.co.sydatra.dotbookengine.graphics.FontContextEntry;
import jp.co.sydatra.dotbookengine.graphics.FontContextSet;
import jp.co.sydatra.dotbookengine.graphics.FontManager;
import jp.co.sydatra.dotbookengine.stream.ReadableStream;
import jp.co.sydatra.dotbookengine.stream.SeekOrigin;
import jp.co.sydatra.dotbookengine.stream.SeekableStream;

/**
 * Every member is static and nothing here creates an instance; the class is there for its static
 * initializer, which the JVM runs at most once per class loader, so the libraries are loaded and
 * the table registered a single time however many callers ask.
 */
@KeepFromObfuscation
@KeepFromShrinking
public class Library {
    
    /**
     * The empty body is enough: calling a static method triggers class initialization, so the
     * first call from any class runs the static block below before returning, and later calls
     * return at once. FontContext, FontContextSet and FontManager call it from their static
     * blocks, so their native methods can only run after the libraries are loaded and
     * nativeClassSetup has returned. If initialization failed earlier, later calls throw
     * NoClassDefFoundError instead.
     */
    @KeepFromShrinking
    public static final void ensureLoaded() {
    }
    
    static {
        
        // SkiaLibrary's initializer loads gnustl_shared and then skialocal, so both are already
        // loaded when the next line loads the engine library. A skialocal failure escapes as
        // UnsatisfiedLinkError and fails this initializer as well, while a gnustl_shared failure
        // is swallowed inside GnuStlLibrary.
        SkiaLibrary.ensureLoaded();
        
        // The platform maps this name to its shared-library file (libNativeDotBookEngine.so on
        // Android). It has to come before nativeClassSetup, because that call is itself a native
        // method and cannot be linked until the library that implements it is present. A load
        // failure throws UnsatisfiedLinkError and the setup never runs.
        System.loadLibrary("NativeDotBookEngine");
        
        // The reflective lookups throw the checked NoSuchFieldException and NoSuchMethodException,
        // which a static initializer may not let escape, so the two catch clauses below convert
        // them into their Error counterparts. Every lookup runs while the array literal is being
        // built, so the first name that no longer matches stops the whole table and
        // nativeClassSetup is never called.
        try {
            // Each row has four slots: the class; the fields handed to native code, or null; then
            // either constructors or, for ReflowSettings, FontManager and the two stream types,
            // ordinary Java methods, or null; and name and descriptor pairs for the class's own
            // native methods, or null. Some rows carry members of other classes: FontContextSet's
            // fields include FontContextEntry's a and b, ReflowSettings' methods are the getValue
            // methods of Side, Orientation and ScreenOrientation, and SeekableStream's include
            // SeekOrigin.fromValue. Adding, removing or reordering entries changes what native
            // code finds at each position.
            nativeClassSetup(new Object[][] {
                    {
                        DotBookEngine.class,
                        new Field[] {
                            DotBookEngine.class.getDeclaredField("nativePointer")                    
                        },
                        null,
                        new String[][] {
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeInitialize")),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeFinalize")),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeOpen", SeekableStream.class, Class.class)),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeReflow", ReflowSettings.class, Class.class)),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeContentPageBinding")),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeContentTextOrientation")),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeContentIdealSize", Class.class)),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeContentIsComic")),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeContentMetadata", Class.class)),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeCoverAbsoluteIndex")),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeTocAbsoluteIndex")),                            
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeToc", Class.class)),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeSearchForward", String.class, long.class)),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeSearchBackward", String.class, long.class)),
                            describeMethod(DotBookEngine.class.getDeclaredMethod("nativeEndAbsoluteIndex"))
                        }
                    },
                    {
                        DotBookEngineReflower.class,
                        new Field[] {
                            DotBookEngineReflower.class.getDeclaredField("nativePointer")
                        },
                        new Constructor[] {
                            DotBookEngineReflower.class.getDeclaredConstructor()
                        },
                        new String[][] {
                            describeMethod(DotBookEngineReflower.class.getDeclaredMethod("nativeInitialize")),
                            describeMethod(DotBookEngineReflower.class.getDeclaredMethod("nativeFinalize")),
                            describeMethod(DotBookEngineReflower.class.getDeclaredMethod("nativeFragmentAbsoluteIndex", String.class)),
                            describeMethod(DotBookEngineReflower.class.getDeclaredMethod("nativeNext", DotBookEngineReflow.class, DotBookEnginePage.class, Class.class, Class.class, Class.class))
                        }
                    },
                    {
                        DotBookEnginePage.class,
                        new Field[] {
                            DotBookEnginePage.class.getDeclaredField("nativePointer")
                        },
                        new Constructor[] {
                            DotBookEnginePage.class.getDeclaredConstructor()
                        },
                        new String[][] {
                            describeMethod(DotBookEnginePage.class.getDeclaredMethod("nativeInitialize")),
                            describeMethod(DotBookEnginePage.class.getDeclaredMethod("nativeFinalize")),
                            describeMethod(DotBookEnginePage.class.getDeclaredMethod("nativeCharacterIndex")),
                            describeMethod(DotBookEnginePage.class.getDeclaredMethod("nativeEntitize", DotBookEngineReflow.class, Class.class))
                        }
                    },
                    {
                        DotBookEnginePageEntity.class,
                        new Field[] {
                            DotBookEnginePageEntity.class.getDeclaredField("nativePointer")
                        },
                        new Constructor[] {
                            DotBookEnginePageEntity.class.getDeclaredConstructor()
                        },
                        new String[][] {
                            describeMethod(DotBookEnginePageEntity.class.getDeclaredMethod("nativeInitialize")),
                            describeMethod(DotBookEnginePageEntity.class.getDeclaredMethod("nativeFinalize")),
                            describeMethod(DotBookEnginePageEntity.class.getDeclaredMethod("nativeRender", DotBookEngineRendering.class)),
                            describeMethod(DotBookEnginePageEntity.class.getDeclaredMethod("nativeBackgroundColor", Class.class)),
                            describeMethod(DotBookEnginePageEntity.class.getDeclaredMethod("nativeLinesLength")),
                            describeMethod(DotBookEnginePageEntity.class.getDeclaredMethod("nativeLineAt", int.class, Class.class)),
                            describeMethod(DotBookEnginePageEntity.class.getDeclaredMethod("nativeImagesLength")),
                            describeMethod(DotBookEnginePageEntity.class.getDeclaredMethod("nativeImageAt", int.class, Class.class)),
                            describeMethod(DotBookEnginePageEntity.class.getDeclaredMethod("nativePathsLength")),
                            describeMethod(DotBookEnginePageEntity.class.getDeclaredMethod("nativePathAt", int.class, Class.class))
                        }
                    },
                    {
                        DotBookEnginePageCharacterRunElement.class,
                        new Field[] {
                            DotBookEnginePageCharacterRunElement.class.getDeclaredField("nativePointer")
                        },
                        new Constructor[] {
                            DotBookEnginePageCharacterRunElement.class.getDeclaredConstructor()
                        },
                        new String[][] {
                            describeMethod(DotBookEnginePageCharacterRunElement.class.getDeclaredMethod("nativeInitialize")),
                            describeMethod(DotBookEnginePageCharacterRunElement.class.getDeclaredMethod("nativeFinalize")),
                            describeMethod(DotBookEnginePageCharacterRunElement.class.getDeclaredMethod("nativeHref")),
                            describeMethod(DotBookEnginePageCharacterRunElement.class.getDeclaredMethod("nativeCharactersLength")),
                            describeMethod(DotBookEnginePageCharacterRunElement.class.getDeclaredMethod("nativeCharacterAt", int.class, Class.class, Class.class))
                        }
                    },
                    {
                        DotBookEnginePageImageElement.class,
                        new Field[] {
                            DotBookEnginePageImageElement.class.getDeclaredField("nativePointer")
                        },
                        new Constructor[] {
                            DotBookEnginePageImageElement.class.getDeclaredConstructor()
                        },
                        new String[][] {
                            describeMethod(DotBookEnginePageImageElement.class.getDeclaredMethod("nativeInitialize")),
                            describeMethod(DotBookEnginePageImageElement.class.getDeclaredMethod("nativeFinalize")),
                            describeMethod(DotBookEnginePageImageElement.class.getDeclaredMethod("nativeImageRect", Class.class)),
                            describeMethod(DotBookEnginePageImageElement.class.getDeclaredMethod("nativeMapAreasLength")),
                            describeMethod(DotBookEnginePageImageElement.class.getDeclaredMethod("nativeMapAreaAt", int.class, Class.class, Class.class)),
                            describeMethod(DotBookEnginePageImageElement.class.getDeclaredMethod("nativeHref"))
                        }
                    },
                    {
                        DotBookEnginePageLineElement.class,
                        new Field[] {
                            DotBookEnginePageLineElement.class.getDeclaredField("nativePointer")
                        },
                        new Constructor[] {
                            DotBookEnginePageLineElement.class.getDeclaredConstructor()
                        },
                        new String[][] {
                            describeMethod(DotBookEnginePageLineElement.class.getDeclaredMethod("nativeInitialize")),
                            describeMethod(DotBookEnginePageLineElement.class.getDeclaredMethod("nativeFinalize")),
                            describeMethod(DotBookEnginePageLineElement.class.getDeclaredMethod("nativeCharacterRunsLength")),
                            describeMethod(DotBookEnginePageLineElement.class.getDeclaredMethod("nativeCharacterRunAt", int.class, Class.class))
                        }
                    },
                    {
                        DotBookEnginePagePathElement.class,
                        new Field[] {
                            DotBookEnginePagePathElement.class.getDeclaredField("nativePointer")
                        },
                        new Constructor[] {
                            DotBookEnginePagePathElement.class.getDeclaredConstructor()
                        },
                        new String[][] {
                            describeMethod(DotBookEnginePagePathElement.class.getDeclaredMethod("nativeInitialize")),
                            describeMethod(DotBookEnginePagePathElement.class.getDeclaredMethod("nativeFinalize"))
                        }
                    },
                    {
                        DotBookEngineReflow.class,
                        new Field[] {
                            DotBookEngineReflow.class.getDeclaredField("nativePointer")
                        },
                        null,
                        new String[][] {
                            describeMethod(DotBookEngineReflow.class.getDeclaredMethod("nativeInitialize", FontManager.class)),
                            describeMethod(DotBookEngineReflow.class.getDeclaredMethod("nativeFinalize"))
                        }
                    },
                    {
                        DotBookEngineRendering.class,
                        new Field[] {
                            DotBookEngineRendering.class.getDeclaredField("nativePointer")
                        },
                        null,
                        new String[][] {
                            describeMethod(DotBookEngineRendering.class.getDeclaredMethod("nativeInitialize", Bitmap.class, float[].class, FontManager.class)),
                            describeMethod(DotBookEngineRendering.class.getDeclaredMethod("nativeFinalize"))
                        }
                    },
                    {
                        ReflowSettings.class,
                        new Field[] {
                            ReflowSettings.class.getDeclaredField("fontSize"),
                            ReflowSettings.class.getDeclaredField("marginTop"),
                            ReflowSettings.class.getDeclaredField("marginRight"),
                            ReflowSettings.class.getDeclaredField("marginBottom"),
                            ReflowSettings.class.getDeclaredField("marginLeft"),
                            ReflowSettings.class.getDeclaredField("charSpacing"),
                            ReflowSettings.class.getDeclaredField("lineSpacing"),
                            ReflowSettings.class.getDeclaredField("paragraphSpacing"),
                            ReflowSettings.class.getDeclaredField("orientation"),
                            ReflowSettings.class.getDeclaredField("binding"),
                            ReflowSettings.class.getDeclaredField("screenOrientation")
                        },
                        new Method[] {
                            Side.class.getDeclaredMethod("getValue"), 
                            Orientation.class.getDeclaredMethod("getValue"),
                            ScreenOrientation.class.getDeclaredMethod("getValue")
                        },
                        null
                    },
                    {
                        ContentMetadata.class,
                        null,
                        new Constructor[] {
                            ContentMetadata.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class)
                        },
                        null
                    },
                    {
                        TocEntry.class,
                        null,
                        new Constructor[] {
                            TocEntry.class.getDeclaredConstructor(String.class, String.class)
                        },
                        null
                    },
                    {
                        DotBookEngineToc.class,
                        new Field[] {
                            DotBookEngineToc.class.getDeclaredField("nativePointer")
                        },
                        new Constructor[] {
                            DotBookEngineToc.class.getDeclaredConstructor()
                        },
                        new String[][] {
                            describeMethod(DotBookEngineToc.class.getDeclaredMethod("nativeInitialize")),
                            describeMethod(DotBookEngineToc.class.getDeclaredMethod("nativeFinalize")),
                            describeMethod(DotBookEngineToc.class.getDeclaredMethod("nativeElementsLength")),
                            describeMethod(DotBookEngineToc.class.getDeclaredMethod("nativeElementAt", int.class, Class.class))
                        }
                    },
                    {
                        CharacterInfo.class,
                        null,
                        new Constructor[] {
                            CharacterInfo.class.getDeclaredConstructor(Bounds.class, int.class, long.class)
                        },
                        null
                    },
                    {
                        MapArea.class,
                        null,
                        new Constructor[] {
                            MapArea.class.getDeclaredConstructor(Bounds.class, String.class)
                        },
                        null
                    },
                    {
                        Size.class,
                        null,
                        new Constructor[] {
                            Size.class.getDeclaredConstructor(float.class, float.class)
                        },
                        null
                    },
                    {
                        Bounds.class,
                        null,
                        new Constructor[] {
                            Bounds.class.getDeclaredConstructor(float.class, float.class, float.class, float.class)
                        },
                        null
                    },
                    {
                        Vector3.class,
                        null,
                        new Constructor[] {
                            Vector3.class.getDeclaredConstructor(float.class, float.class, float.class)
                        },
                        null
                    },
                    {
                        FontContext.class,
                        new Field[] {
                            FontContext.class.getDeclaredField("a")
                        },
                        new Constructor[] {
                            FontContext.class.getDeclaredConstructor()
                        },
                        new String[][] {
                            describeMethod(FontContext.class.getDeclaredMethod("nativeInitialize")),
                            describeMethod(FontContext.class.getDeclaredMethod("nativeFinalize")),
                            describeMethod(FontContext.class.getDeclaredMethod("nativeCreateDefault", Class.class)),
                            describeMethod(FontContext.class.getDeclaredMethod("nativeCreate", String.class, Class.class)),
                            describeMethod(FontContext.class.getDeclaredMethod("nativeCreate", ReadableStream.class, Class.class))
                        }
                    },
                    {
                        FontContextSet.class,
                        new Field[] {
                            FontContextSet.class.getDeclaredField("a"),
                            FontContextEntry.class.getDeclaredField("a"),
                            FontContextEntry.class.getDeclaredField("b")
                        },
                        new Constructor[] {
                            FontContextSet.class.getDeclaredConstructor()
                        },
                        new String[][] {
                            describeMethod(FontContextSet.class.getDeclaredMethod("nativeInitialize")),
                            describeMethod(FontContextSet.class.getDeclaredMethod("nativeFinalize")),
                            describeMethod(FontContextSet.class.getDeclaredMethod("nativeCreate", FontContextEntry[].class, Class.class))
                        }
                    },
                    {
                        FontManager.class,
                        new Field[] {
                            FontManager.class.getDeclaredField("a")
                        },
                        new Method[] {
                            FontManager.class.getDeclaredMethod("a", WeakReference.class),    
                            FontManager.class.getDeclaredMethod("b", WeakReference.class),    
                            FontManager.class.getDeclaredMethod("c", WeakReference.class),    
                            FontManager.class.getDeclaredMethod("d", WeakReference.class)    
                        },
                        new String[][] {
                            describeMethod(FontManager.class.getDeclaredMethod("nativeInitialize", Class.class, WeakReference.class)),
                            describeMethod(FontManager.class.getDeclaredMethod("nativeFinalize"))
                        }
                    },
                    {
                        ReadableStream.class,
                        null,
                        new Method[] {  
                            ReadableStream.class.getDeclaredMethod("close"), 
                            ReadableStream.class.getDeclaredMethod("reset"), 
                            ReadableStream.class.getDeclaredMethod("length"), 
                            ReadableStream.class.getDeclaredMethod("read", ByteBuffer.class),
                            ReadableStream.class.getDeclaredMethod("skip", int.class)
                        },
                        null
                    },
                    {
                        SeekableStream.class,
                        null,
                        new Method[] {  
                            SeekableStream.class.getDeclaredMethod("close"), 
                            SeekableStream.class.getDeclaredMethod("read", ByteBuffer.class),
                            SeekableStream.class.getDeclaredMethod("position"), 
                            SeekableStream.class.getDeclaredMethod("seek", SeekOrigin.class, int.class),
                            SeekOrigin.class.getDeclaredMethod("fromValue", int.class)
                        },
                        null
                    }
            });
        } catch (NoSuchFieldException e) {
            // NoSuchFieldError is an Error, so it leaves the initializer as it is instead of being
            // wrapped in ExceptionInInitializerError, and the message of the original exception
            // carries the name that getDeclaredField could not find, for example a renamed
            // nativePointer field in one of the engine classes.
            throw new NoSuchFieldError(e.getMessage());
        } catch (NoSuchMethodException e) {
            // Same conversion for methods and constructors: getDeclaredConstructor also throws
            // NoSuchMethodException, so a constructor whose parameter list no longer matches, such
            // as Bounds(float, float, float, float), ends up here too.
            throw new NoSuchMethodError(e.getMessage());
        }
        
    }

    /**
     * Returns a two-element array, the method name first and its JVM descriptor second. Only the
     * name and the erased parameter and return classes are used; modifiers, declaring class and
     * generic arguments are dropped, so FontManager.nativeInitialize(Class,
     * WeakReference<FontManager>) returning void becomes {"nativeInitialize",
     * "(Ljava/lang/Class;Ljava/lang/ref/WeakReference;)V"}.
     */
    private static String[] describeMethod(Method method) {
        
        // The descriptor is built by plain string concatenation; a method with no parameters skips
        // the loop, so FontContext.nativeInitialize yields "()" followed by the return descriptor.
        String signature = "(";
        // getParameterTypes gives the declared order, and a descriptor lists parameters in that
        // same order; for nativeNext(DotBookEngineReflow, DotBookEnginePage, Class, Class, Class)
        // that is five descriptors placed back to back.
        for (Class type : method.getParameterTypes()) {
            // Each class maps to one self-delimiting token (a single letter, a '[' prefix plus a
            // token, or L...;), so no separator is needed between parameters; for
            // nativeSearchForward(String, long) the parameter part becomes "(Ljava/lang/String;J".
            signature += TypeSignature.typeSignature(type);
        }
        
        // The return descriptor follows the closing parenthesis; getReturnType gives void.class
        // for a void method, which TypeSignature maps to V, so FontContext.nativeFinalize becomes
        // "()V".
        signature += ")" + TypeSignature.typeSignature(method.getReturnType());
        
        // The name carries no parameter types, so for overloads only the signature tells entries
        // apart. FontContext.nativeCreate(ReadableStream, Class) gives
        // "(Ljp/co/sydatra/dotbookengine/stream/ReadableStream;Ljava/lang/Class;)Ljp/co/sydatra/dotbookengine/graphics/FontContext;".
        return new String[] {method.getName(), signature};
        
    }
    
    /**
     * Its body is in native code, so it can only be invoked once NativeDotBookEngine is loaded; it
     * is private and the static initializer above is its only caller, so the table is passed once
     * per initialization of this class.
     */
    @KeepFromObfuscation
    @KeepFromShrinking
    private static final native void nativeClassSetup(Object[][] mappings);

    /**
     * Takes only an array of classes, not the four-slot rows that nativeClassSetup receives.
     */
    @KeepFromObfuscation
    @KeepFromShrinking
    private static final native void nativeClassShutdown(Class[] mappings);

}
