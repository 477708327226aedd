/*
 * Reads typed parameters for one named scene xml resource, either through AnimSceneEx when the
 * androidhnext package has an xml of that name, or from a map loaded by SpUtils.loadScene. The
 * constructor picks the source once and loads the map; getParameter then resolves each element,
 * attribute and qualifier triple against that source, turning stored strings into strings,
 * integers, floats, booleans or interpolators. A single ParamKey is kept and rewritten on every
 * lookup, with its file and group fixed at construction. Failures surface as SceneParamException,
 * thrown through rethrow without being declared.
 */
package brarovio;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.hihonor.android.content.res.AnimSceneEx;

import app.network2.SpUtils;

import java.security.InvalidParameterException;
import java.util.HashMap;

public final class SceneParamReader {
    /**
     * Set once by checkSystemScene; true sends every lookup to AnimSceneEx and leaves mParams
     * null.
     */
    private boolean mIsSystemScene;
    /**
     * Maps ParamKey to the raw String value; it is never loaded for a system scene.
     */
    private HashMap mParams;
    /**
     * Reused lookup key: file and group are set in the constructor, and the other three fields are
     * overwritten on each getParameter call.
     */
    private ParamKey mKey;

    private Context mContext;
    private String mResourceName;

    public SceneParamReader(Context context, String resourceName) throws SceneParamException {
        mContext = context;
        mResourceName = resourceName;
        mKey = new ParamKey();
        // Every lookup uses group "0", so map entries stored under any other group are never
        // found.
        mKey.setGroup("0");
        mKey.setFile(resourceName);
        try {
            checkSystemScene();
            if (!mIsSystemScene) {
                mParams = SpUtils.loadScene(context, resourceName);
                if (mParams == null) {
                    throw new SceneParamException("The parsed xml content is empty!");
                }
            }
        } catch (SceneParamException | Resources.NotFoundException e) {
            // Both a null map and a missing resource become one SceneParamException carrying the
            // original message, so callers handle a single checked type.
            throw new SceneParamException(e.getMessage());
        }
    }

    // A scene shipped by the system framework is read through AnimSceneEx instead of the local xml.
    private void checkSystemScene() {
        try {
            // getIdentifier returns 0 when the package has no xml of this name, and that selects
            // the local map.
            if (mContext.getResources().getIdentifier(mResourceName, "xml", "androidhnext") == 0) {
                this.mIsSystemScene = false;
            } else {
                this.mIsSystemScene = true;
            }
        } catch (InvalidParameterException e) {
            // An InvalidParameterException is only logged, and the scene is then treated as local.
            Log.d("BraroVio", "invalid parameters: " + e.getMessage());
            this.mIsSystemScene = false;
        }
    }

    /**
     * Returns the value for element, attribute and qualifier, converted according to type. T is an
     * unchecked cast, so the caller must choose T to match type or get a ClassCastException at the
     * assignment. Every failure, including a missing key or a bad format, is thrown as
     * SceneParamException even though the signature declares none.
     */
    public final <T> T getParameter(String element, String attribute, String qualifier, ParamType type) {
        try {
            Object resourceEx;
            if (this.mIsSystemScene) {
                // The ordinal is passed to AnimSceneEx as an int code from 0 to 4; any other
                // ordinal is rejected.
                int ordinal = type.ordinal();
                if (ordinal == 0) {
                    resourceEx = AnimSceneEx.getParameter(this.mContext, this.mResourceName, element, attribute, qualifier, 0);
                } else if (ordinal == 1) {
                    resourceEx = AnimSceneEx.getParameter(this.mContext, this.mResourceName, element, attribute, qualifier, 1);
                } else if (ordinal == 2) {
                    resourceEx = AnimSceneEx.getParameter(this.mContext, this.mResourceName, element, attribute, qualifier, 2);
                } else if (ordinal == 3) {
                    resourceEx = AnimSceneEx.getParameter(this.mContext, this.mResourceName, element, attribute, qualifier, 3);
                } else if (ordinal == 4) {
                    resourceEx = AnimSceneEx.getParameter(this.mContext, this.mResourceName, element, attribute, qualifier, 4);
                } else {
                    throw new SceneParamException("Invalid type value");
                }
            } else {
                // Overwrites the shared key, so calls on one reader must not run at the same time.
                this.mKey.setElement(element);
                this.mKey.setAttribute(attribute);
                this.mKey.setQualifier(qualifier);
                if (this.mParams.containsKey(this.mKey)) {
                    // Values of the form "package:type/name" refer to a resource.
                    if (((String) this.mParams.get(this.mKey)).contains(":") || type == ParamType.TYPE_INTERPOLATOR) {
                        // Splitting on ':' or '/' must give exactly three parts:
                        // "pkg:integer/duration" yields pkg, integer and duration, while
                        // "integer/duration" gives two parts and fails.
                        String[] split = ((String) this.mParams.get(this.mKey)).split("[:/]");
                        if (split == null || split.length != 3) {
                            throw new SceneParamException("Incorrect parameter name.");
                        }
                        int i = 0;
                        if (this.mIsSystemScene) {
                            i = this.mContext.getResources().getIdentifier(split[2], split[1], split[0]);
                        } else {
                            // Looks up the type and name in this app's own package.
                            i = this.mContext.getResources().getIdentifier(split[2], split[1], this.mContext.getPackageName());
                        }
                        // 0 means no resource of that type and name exists.
                        if (i == 0) {
                            throw new SceneParamException("get error resId = 0, please check parameter format");
                        }

                        // Ordinals 0 to 4 read the resource as a string, integer, float, boolean
                        // or interpolator; each lookup failure is rewrapped with its message.
                        int ordinal2 = type.ordinal();
                        if (ordinal2 == 0) {
                            try {
                                resourceEx = this.mContext.getResources().getString(i);
                            } catch (Resources.NotFoundException e) {
                                throw new SceneParamException(e.getMessage());
                            }
                        } else if (ordinal2 == 1) {
                            try {
                                resourceEx = this.mContext.getResources().getInteger(i);
                            } catch (Resources.NotFoundException e2) {
                                throw new SceneParamException(e2.getMessage());
                            }
                        } else if (ordinal2 == 2) {
                            try {
                                resourceEx = this.mContext.getResources().getFloat(i);
                            } catch (Resources.NotFoundException | NumberFormatException e3) {
                                throw new SceneParamException(e3.getMessage());
                            }
                        } else if (ordinal2 == 3) {
                            try {
                                resourceEx = this.mContext.getResources().getBoolean(i);
                            } catch (Resources.NotFoundException e4) {
                                throw new SceneParamException(e4.getMessage());
                            }
                        } else if (ordinal2 == 4) {
                            try {
                                resourceEx = AnimationUtils.loadInterpolator(this.mContext, i);
                            } catch (Resources.NotFoundException e5) {
                                throw new SceneParamException(e5.getMessage());
                            }
                        } else {
                            throw new SceneParamException("Invalid type value");
                        }
                    } else {
                        // A value without a colon is parsed directly; TYPE_INTERPOLATOR never
                        // reaches here, because it always takes the resource branch above.
                        String str = (String) this.mParams.get(this.mKey);
                        if (type.ordinal() == 0) {
                            resourceEx = str;
                        } else if (type.ordinal() == 1) {
                            try {
                                // Only a lowercase "0x" prefix means hex, so "0x1F" gives 31 and
                                // "42" gives 42, while "0X1F" is parsed as decimal and fails.
                                // parseInt also rejects hex above 7FFFFFFF, so "0xFFFFFFFF" fails.
                                if (str.startsWith("0x")) {
                                    resourceEx = Integer.valueOf(Integer.parseInt(((String) this.mParams.get(this.mKey)).substring(2), 16));
                                } else {
                                    resourceEx = Integer.valueOf((String) this.mParams.get(this.mKey));
                                }
                            } catch (Resources.NotFoundException e6) {
                                throw new SceneParamException(e6.getMessage());
                            } catch (NumberFormatException e7) {
                                throw new SceneParamException("NumberFormatException: " + e7.getMessage());
                            } catch (ClassCastException e8) {
                                throw new SceneParamException("ClassCastException: " + e8.getMessage());
                            }
                        } else if (type.ordinal() == 2) {
                            try {
                                // Float.valueOf accepts forms such as "1.5" or "1e3"; anything
                                // else becomes a SceneParamException.
                                resourceEx = Float.valueOf((String) this.mParams.get(this.mKey));
                            } catch (Resources.NotFoundException e9) {
                                throw new SceneParamException(e9.getMessage());
                            } catch (NumberFormatException e10) {
                                throw new SceneParamException("NumberFormatException: " + e10.getMessage());
                            } catch (ClassCastException e11) {
                                throw new SceneParamException("ClassCastException: " + e11.getMessage());
                            }
                        } else if (type.ordinal() == 3) {
                            try {
                                // Only the exact lowercase strings pass; on its own,
                                // Boolean.valueOf would quietly map "1" or "yes" to false.
                                if (!((String) this.mParams.get(this.mKey)).equals("true") && !((String) this.mParams.get(this.mKey)).equals("false")) {
                                    throw new SceneParamException("parameter is not a boolean value, please check.");
                                }
                                resourceEx = Boolean.valueOf((String) this.mParams.get(this.mKey));
                            } catch (Resources.NotFoundException e12) {
                                throw new SceneParamException(e12.getMessage());
                            }
                        } else {
                            throw new SceneParamException("Invalid type value");
                        }
                    }
                } else {
                    throw new SceneParamException("No such parameters.");
                }
            }
            return (T) resourceEx;
        } catch (Throwable th) {
            // Catching Throwable and passing it to rethrow lets the checked SceneParamException
            // escape a method that declares no exceptions.
            throw rethrow(th);
        }
    }



    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts the throw; the
     * erased cast does nothing at runtime and th propagates unchanged. The return type lets
     * callers write throw rethrow(th), which marks the end of the method for the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
