/*
 * Gives each application one lazily wired set of helper objects built from a Context. The static
 * holder a builds c from the application context, and the constructor only wraps each of eight
 * helpers in an anonymous a subclass whose a() creates that helper. No helper is constructed in
 * the constructor itself; each one is created only when its holder's a() runs. The public getters
 * read through their holder's b() method.
 */
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.common.a.d;

public final class c {
    /**
     * Builds a new c from the Context object passed into the holder.
     */
    private static final b<c, Context> a = new b() {
        @Override
        protected final Object a(Object obj) {
            return new c((Context) obj);
        }
    };
    private final a<com.startapp.android.publish.b.b.b> b;
    private final a<com.startapp.android.publish.b.a.b> c;
    private final a<com.startapp.android.publish.b.c.c> d;
    private final a<d> e;
    private final a<com.startapp.android.publish.g.b> f;
    private final a<com.startapp.android.publish.adsCommon.consent.b> g;
    private final a<com.startapp.android.publish.common.a.a> h;
    private final a<com.startapp.android.publish.adsCommon.m.a> i;

    /**
     * Every holder captures the same context, which is the application context when the instance
     * is reached through the static a(Context).
     */
    protected c(final Context context) {
        this.b = new a() {
            @Override
            protected final Object a() {
                return new com.startapp.android.publish.b.b.b(context);
            }
        };
        this.c = new a() {
            @Override
            protected final Object a() {
                return new com.startapp.android.publish.b.a.b(context);
            }
        };
        this.d = new a() {
            @Override
            protected final Object a() {
                return new com.startapp.android.publish.b.c.c(context);
            }
        };
        this.e = new a() {
            @Override
            protected final Object a() {
                return new d(context);
            }
        };
        this.f = new a() {
            @Override
            protected final Object a() {
                return new com.startapp.android.publish.g.b(context);
            }
        };
        this.g = new a() {
            @Override
            protected final Object a() {
                return new com.startapp.android.publish.adsCommon.consent.b(context);
            }
        };
        this.h = new a() {
            @Override
            protected final Object a() {
                // Opens a private preferences file (mode 0) whose name is "StartApp-" followed by
                // a fixed suffix.
                return new com.startapp.android.publish.common.a.a(context
                        .getSharedPreferences("StartApp-".concat(String.valueOf("54ff24db2aee60b9")), 0));
            }
        };
        this.i = new a() {
            @Override
            protected final Object a() {
                // This is the only helper built without the context.
                return new com.startapp.android.publish.adsCommon.m.a();
            }
        };
    }

    public static c a(Context context) {
        // Always passes the application context on to the holder, never the context it was given,
        // so nothing built here holds on to a shorter-lived context.
        return a.b(context.getApplicationContext());
    }

    /**
     * Each getter reads the field one letter after its own name: b() reads c, c() reads d, through
     * h() reading i, and a() reads b.
     */
    public final com.startapp.android.publish.b.a.b b() {
        return this.c.b();
    }

    public final com.startapp.android.publish.b.c.c c() {
        return this.d.b();
    }

    public final d d() {
        return this.e.b();
    }

    public final com.startapp.android.publish.g.b e() {
        return this.f.b();
    }

    public final com.startapp.android.publish.adsCommon.consent.b f() {
        return this.g.b();
    }

    public final com.startapp.android.publish.common.a.a g() {
        return this.h.b();
    }

    public final com.startapp.android.publish.adsCommon.m.a h() {
        return this.i.b();
    }

    public final com.startapp.android.publish.b.b.b a() {
        return this.b.b();
    }
}
