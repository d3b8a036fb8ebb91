/*
 * Defines the token codes shared by the scanner and parser: single-character tokens use their
 * character values, other tokens start at 300, and the operator tokens 350 to 371 follow the order
 * of OPERATOR_SYMBOLS, so the symbol at index i has token 350 + i. OPERATOR_CODES is shifted by
 * one against the symbol table, so its entry i − 1 gives the base operator for symbol i, or 0 when
 * there is none.
 */
package app.script;

/*
 * Token codes and operator tables.
 */
public interface ParserConstants {

    /**
     * For "<<=" at index 15 the token is 350 + 15 = 365 (SHL_ASSIGN), and OPERATOR_CODES[14] is
     * 364 (SHL), its base operator. For "==" at index 8, OPERATOR_CODES[7] is 0. "!=" at index 0
     * has no slot in OPERATOR_CODES.
     */
    String[] OPERATOR_SYMBOLS = new String[] {
        "!=", "%=", "&=",  "*=",  "+=", "-=", "/=", "<=", "==", ">=", "^=", "|=",
        "++", "--", "<<", "<<=", ">>",  ">>=", "||", "&&", ">>>", ">>>="
    };

    // Base operator for each entry of OPERATOR_SYMBOLS after the first;
    // 0 where there is none.
    int[] OPERATOR_CODES = new int[] {
        37,38,42,43,45,47,0,0,0,94,124,
             0,0,0,364,0,366,0,0,0,370
    };

    // constants returned by scanner
    final int
        charHash = 35,    // '#'
        charB = 66,       // 'B'
        charC = 67,       // 'C'
        charD = 68,       // 'D'
        charE = 69,       // 'E'
        charL = 76,       // 'L'
        charA = 65,       // 'A'

        TOKEN_300 = 300,
        TOKEN_301 = 301,
        TOKEN_302 = 302,
        TOKEN_303 = 303,
        TOKEN_304 = 304,
        TOKEN_305 = 305,
        TOKEN_306 = 306,
        TOKEN_307 = 307,
        TOKEN_308 = 308,
        TOKEN_309 = 309,
        TOKEN_310 = 310,
        TOKEN_311 = 311,
        TOKEN_312 = 312,
        TOKEN_313 = 313,
        TOKEN_314 = 314,
        TOKEN_315 = 315,
        TOKEN_316 = 316,
        TOKEN_317 = 317,
        TOKEN_318 = 318,
        TOKEN_319 = 319,
        TOKEN_320 = 320,
        TOKEN_321 = 321,
        TOKEN_322 = 322,
        TOKEN_323 = 323,
        TOKEN_324 = 324,
        TOKEN_325 = 325,
        TOKEN_326 = 326,
        TOKEN_327 = 327,
        TOKEN_328 = 328,
        TOKEN_329 = 329,
        TOKEN_330 = 330,
        TOKEN_331 = 331,
        TOKEN_332 = 332,
        TOKEN_333 = 333,
        TOKEN_334 = 334,
        TOKEN_335 = 335,
        TOKEN_336 = 336,
        TOKEN_337 = 337,
        TOKEN_338 = 338,
        TOKEN_339 = 339,
        TOKEN_340 = 340,
        TOKEN_341 = 341,
        TOKEN_342 = 342,
        TOKEN_343 = 343,
        TOKEN_344 = 344,
        TOKEN_345 = 345,
        TOKEN_346 = 346,
        TOKEN_347 = 347,
        // operator tokens, in the order of OPERATOR_SYMBOLS
        NE = 350,
        MOD_ASSIGN = 351,
        AND_ASSIGN = 352,
        MUL_ASSIGN = 353,
        ADD_ASSIGN = 354,
        SUB_ASSIGN = 355,
        DIV_ASSIGN = 356,
        LE = 357,
        EQ = 358,
        GE = 359,
        XOR_ASSIGN = 360,
        OR_ASSIGN = 361,
        INC = 362,
        DEC = 363,
        SHL = 364,
        SHL_ASSIGN = 365,
        SHR = 366,
        SHR_ASSIGN = 367,
        LOGICAL_OR = 368,
        LOGICAL_AND = 369,
        USHR = 370,
        USHR_ASSIGN = 371,
        TOKEN_400 = 400,
        TOKEN_401 = 401,
        TOKEN_402 = 402,
        TOKEN_403 = 403,
        TOKEN_404 = 404,
        TOKEN_405 = 405,
        TOKEN_406 = 406,
        TOKEN_410 = 410,
        TOKEN_411 = 411,
        TOKEN_412 = 412,
        TOKEN_500 = 500;
}
