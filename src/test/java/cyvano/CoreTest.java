/*
 * Checks that the Java class cyvano.core forwards its static main and its Object methods to vars
 * in the cyvano.core namespace. Each test rebinds those vars around the calls and restores them in
 * finally blocks, so later tests see the original bindings.
 */
package cyvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class CoreTest {

    @Test
    public void mainPrintsArgumentsThroughMain() {
        // *out* captured System.out when Clojure started, so bind it instead.
        final StringWriter out = new StringWriter();
        // Thread bindings form a stack that must be popped on the same thread, so the pop sits in
        // finally and still runs if main throws.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            core.main(new String[] {"hello", "world"});
        } finally {
            Var.popThreadBindings();
        }
        assertEquals("hello world" + System.lineSeparator(), out.toString());
    }

    @Test
    public void mainThrowsWhenMainIsNil() {
        // Initialise first, or the static block would define -main again.
        new core();
        final Var main = RT.var("cyvano.core", "-main");
        final Object root = main.getRawRoot();
        // With -main bound to nil, main finds no function and throws UnsupportedOperationException
        // naming the qualified var.
        main.bindRoot(null);
        try {
            core.main(new String[0]);
            fail();
        } catch (UnsupportedOperationException err) {
            assertEquals("cyvano.core/-main not defined", err.getMessage());
        } finally {
            // Restoring the saved root keeps the real -main for other tests.
            main.bindRoot(root);
        }
    }

    @Test
    public void objectMethodsFollowTheirVars() throws Exception {
        final core obj = new core();
        // Before any var is bound, these calls behave like Object's own methods.
        assertEquals(System.identityHashCode(obj), obj.hashCode());
        assertEquals("cyvano.core@" + Integer.toHexString(obj.hashCode()), obj.toString());
        assertTrue(obj.equals(obj) && !obj.equals(new core()));
        try {
            obj.clone();
            fail();
        } catch (Exception err) {
            assertTrue(err instanceof CloneNotSupportedException);
        }

        final String[] names = {"-toString", "-hashCode", "-equals", "-clone"};
        // The long 0x100000002 narrows to int by keeping its low 32 bits, so hashCode yields 2.
        final Object[] results = {"bound", 0x100000002L, true, "copy"};
        for (int i = 0; i < names.length; i++) {
            // constantly ignores its arguments, so each method returns its fixed result whatever
            // the receiver or argument.
            RT.var("cyvano.core", names[i]).bindRoot(RT.var("clojure.core", "constantly").invoke(results[i]));
        }
        try {
            assertEquals("bound", obj.toString());
            assertEquals(2, obj.hashCode());
            // Object's equals would be false for null, so true proves the -equals var answered.
            assertTrue(obj.equals(null));
            assertEquals("copy", obj.clone());
        } finally {
            for (final String name : names) {
                // Unbinding leaves the vars as they were when this test began.
                RT.var("cyvano.core", name).unbindRoot();
            }
        }
    }
}
