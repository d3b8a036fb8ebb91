package app.script.symbols;

/*
 * Something a name stands for; a SymbolScope maps names to symbols.
 */
public class Symbol {

}
