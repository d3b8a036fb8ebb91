package app.script;

import app.script.symbols.Symbol;
import java.util.HashMap;

/*
 * A scope is a map of symbol names to symbols.  Scopes can
 * be nested.  Each scope has a pointer to its parent scope.
 * The root scope, or global scope, is the scope with no parent.
 * To look for a symbol, first check the immediate scope.  If
 * not found there, check the parent scope.  If not found, keep
 * searching by walking back up the chain of parent scopes.
 */
@SuppressWarnings({"serial"})
public final class SymbolScope extends HashMap {

    /**
     * The parent scope.
     */
    public SymbolScope parent;

    /**
     * Create a scope with no parent.
     */
    public SymbolScope() {
        this(null);
    }

    /**
     * Create a scope with a given parent.
     */
    public SymbolScope(SymbolScope parent) {
        // A null parent makes this a root scope, where lookup stops.
        this.parent = parent;
    }

    /**
     * Associate a symbol with a name in the current scope.  Don't
     * check the parent scope.
     */
    public void define(String name, Symbol symbol) {
        // This shadows any same-named symbol in an ancestor without changing it. Because the map
        // is raw, inherited put can store a non-Symbol value, and lookup would then fail on its
        // cast.
        put(name, symbol);
    }

    /**
     * Find a symbol by name.  Search in this scope first.
     * If not found, then search in the parent scope.
     * Keep searching up the ancestor chain until the
     * symbol is found or we have a null parent.
     */
    public Symbol lookup(String name) {
        // A name that is absent, or bound to null, falls through to the parent. Recursion depth
        // equals the nesting depth.
        Symbol symbol = (Symbol) get(name);
        if (symbol == null && parent != null) {
            return parent.lookup(name);
        }
        return symbol;
    }

    /**
     * Return a pointer to the parent scope, or null
     * if this is the root scope.
     */
    public SymbolScope getParent() {
        return parent;
    }

}
