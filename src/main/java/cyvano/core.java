/*
 * Forwards `main` and the Object methods `clone`, `hashCode`, `toString` and `equals` to functions
 * in private vars of the `cyvano.core` namespace. The static block loads that namespace when the
 * class initializes. Each method reads its var on every call. When the var is unbound or holds
 * nil, the Object method runs instead, but `main` throws.
 */
package cyvano;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class core {

    final static private Var __mainVar   = Var.internPrivate("cyvano.core", "-main");
    final static private Var __equalsVar = Var.internPrivate("cyvano.core", "-equals");
    final static private Var __toStringVar = Var.internPrivate("cyvano.core", "-toString");
    final static private Var __hashCodeVar = Var.internPrivate("cyvano.core", "-hashCode");
    final static private Var __cloneVar = Var.internPrivate("cyvano.core", "-clone");

    // Load the Clojure namespace that defines the implementing functions.
    static {
        RT.var("clojure.core", "load").invoke("/cyvano/core");
    }

    public Object clone() {
        try {
            final Object fn = __cloneVar.isBound() ? __cloneVar.get() : null;
            // Without a function, `Object.clone` throws `CloneNotSupportedException` because this
            // class is not `Cloneable`; the catch rethrows it unchecked.
            return (fn != null) ? ((IFn) fn).invoke(this) : super.clone();
        } catch (Throwable err) {
            throw sneakyThrow(err);
        }
    }

    public int hashCode() {
        final Object fn = __hashCodeVar.isBound() ? __hashCodeVar.get() : null;
        // The function must return a `Number`; `intValue` narrows a long outside int range by
        // wrapping.
        return (fn != null) ? ((Number) ((IFn) fn).invoke(this)).intValue() : super.hashCode();
    }

    public String toString() {
        final Object fn = __toStringVar.isBound() ? __toStringVar.get() : null;
        return (String) ((fn != null) ? ((IFn) fn).invoke(this) : super.toString());
    }

    public boolean equals(Object obj) {
        final Object fn = __equalsVar.isBound() ? __equalsVar.get() : null;
        // A nil result makes the unboxing throw `NullPointerException`.
        return (fn != null) ? ((Boolean) ((IFn) fn).invoke(this, obj)).booleanValue() : super.equals(obj);
    }

    public static void main(String[] args) {
        final Object fn = __mainVar.isBound() ? __mainVar.get() : null;
        if(fn != null) {
            ((IFn) fn).applyTo(RT.seq(args));
        }
        else {
            throw new UnsupportedOperationException("cyvano.core/-main not defined");
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t) throws T { throw (T)t; }
}
