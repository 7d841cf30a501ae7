package unnamed;

/**
 * Holds one CipherState and rewrites its words with a fixed chain of bitwise steps. Only &, |, ^
 * and ~ are used, so bit i of every result depends only on bit i of its operands. Each bit
 * position therefore runs as an independent lane, and no carry or shift moves data between lanes.
 */
final class StateTransform implements BlockTransform {
    /**
     * Only the reference is stored; no copy is made. Every step writes into the object the caller
     * passed, and any other holder of that object sees the changes.
     */
    private CipherState state;

    /**
     * Stores the given state without checking it; a null state fails on the first field access in
     * processBlock.
     */
    private StateTransform(CipherState state) {
        this.state = state;
    }

    /**
     * The byte argument is ignored; this overload just forwards the state.
     */
    StateTransform(CipherState state, byte unused) {
        this(state);
    }

    // Bitsliced boolean round over the shared state words; the block arguments are not read here.
    @Override
    public final void processBlock(byte[] input, byte[] output) {
        // The incoming w120 is read here, before w120 is reused as scratch a few steps on.
        state.w160 = state.w120 ^ state.w160; // xor
        state.w160 ^= state.w25; // xor
        state.w148 ^= state.w160; // xor
        // w150 is read on the next line before it is replaced by w1 ^ w55, so these two steps must
        // stay ahead of that assignment.
        state.w121 &= state.w25; // and
        state.w121 ^= state.w150; // xor
        state.w150 = state.w1 ^ state.w55; // xor
        state.w160 = state.w150 ^ state.w39; // xor
        state.w120 = state.w39 | state.w150; // or
        // (w39 | w150) ^ w150 equals w39 & ~w150. With w39 = 1100 and w150 = 1010, the OR is 1110
        // and the XOR leaves 0100.
        state.w120 ^= state.w150; // xor
        state.w73 ^= state.w120; // xor
        // w120 was altered by the XOR above, so the OR is computed again instead of reused.
        state.w120 = state.w39 | state.w150; // or
        state.w120 &= ~state.w63; // andn
        state.w120 ^= state.w155; // xor
        state.w145 ^= state.w120; // xor
        // w120 is free again once w145 has absorbed its value.
        state.w120 = state.w1 & ~state.w39; // andn
        state.w120 ^= state.w55; // xor
        state.w120 |= state.w63; // or
        state.w120 ^= state.w138; // xor
        state.w120 |= state.w47; // or
        state.w120 ^= state.w73; // xor
        // w73 becomes scratch only after its updated value has gone into w120 on the line above.
        state.w73 = state.w1 ^ state.w17; // xor
        state.w73 &= state.w25; // and
        state.w73 ^= state.w147; // xor
        // This keeps the bits of w63 where w73 is zero. With w63 = 1010 and w73 = 0110 the result
        // is 1000.
        state.w73 = state.w63 & ~state.w73; // andn
        state.w73 ^= state.w121; // xor
        state.w99 ^= state.w73; // xor
        // From here on, the updated w26 feeds the two masks below and many later steps.
        state.w26 ^= state.w99; // xor
        // w99 is reused for w26 & ~w42 only after its accumulated value has been folded into w26.
        state.w99 = state.w26 & ~state.w42; // andn
        state.w73 = state.w42 | state.w26; // or
        // w147 holds w55 & w1 and is read by several branches before it is rebuilt further down.
        state.w147 = state.w55 & state.w1; // and
        state.w138 = state.w147 & state.w63; // and
        state.w138 ^= state.w141; // xor
        state.w138 &= ~state.w47; // andn
        state.w135 ^= state.w147; // xor
        state.w70 ^= state.w135; // xor
        state.w70 |= state.w47; // or
        // w135 is reused as scratch only after its updated value has been folded into w70.
        state.w135 = state.w147 & ~state.w39; //andn
        state.w135 ^= state.w150; // xor
        state.w135 |= state.w63; // or
        state.w135 ^= state.w160; // xor
        state.w85 ^= state.w135; // xor
        state.w85 |= state.w31; // or
        state.w85 ^= state.w72; // xor
        state.w58 ^= state.w85; // xor
        state.w85 = state.w42 & ~state.w58; // andn
        state.w72 = state.w26 & ~state.w58; // andn
        state.w135 = state.w39 | state.w147; // or
        state.w135 ^= state.w91; // xor
        // The incoming w91 was consumed by w135 on the line above, so it can be overwritten now.
        state.w91 = state.w147 & ~state.w39; // andn
        // (w147 & ~w39) ^ w147 equals w147 & w39. With w147 = 1110 and w39 = 1010, the AND-NOT
        // gives 0100 and the XOR gives 1010.
        state.w91 ^= state.w147; // xor
        state.w150 = state.w91 & ~state.w63; // andn
        state.w150 ^= state.w89; // xor
        state.w138 ^= state.w150; // xor
        state.w138 |= state.w31; // or
        state.w138 ^= state.w120; // xor
        state.w60 ^= state.w138; // xor
        // The updated w60 is combined with w6, w14 and w38 into intermediate words that are read
        // again once w30 is known.
        state.w138 = state.w6 & state.w60; // and
        state.w120 = state.w6 & ~state.w60; // andn
        state.w120 &= state.w14; // and
        state.w120 ^= state.w60; // xor
        state.w111 ^= state.w60; // xor
        state.w150 = state.w60 & ~state.w38; // andn
        // Both this and the next step start from w60 & ~w38 held in w150. w89 must be taken first
        // because the next step overwrites w150.
        state.w89 = state.w6 & state.w150; // and
        state.w150 = state.w6 & state.w150; // and
        state.w150 ^= state.w60; // xor
        state.w161 ^= state.w150; // xor
        state.w150 &= ~state.w14; // andn
        state.w150 ^= state.w60; // xor
        state.w141 = state.w38 & ~state.w60; // andn
        state.w155 = state.w6 & state.w141; // and
        state.w155 ^= state.w141; // xor
        state.w155 &= ~state.w14; // andn
        // w141 is narrowed by w6 only after w155 has taken its unnarrowed value.
        state.w141 = state.w6 & state.w141; // and
        state.w141 = state.w14 & ~state.w141; // andn
        state.w141 ^= state.w111; // xor
        state.w111 = state.w38 | state.w60; // or
        state.w106 = state.w6 & ~state.w111; // andn
        state.w138 ^= state.w111; // xor
        state.w138 = state.w14 & ~state.w138; // andn
        state.w132 = state.w111 & ~state.w60; // andn
        state.w132 = state.w6 & ~state.w132; // andn
        state.w132 ^= state.w111; // xor
        state.w111 = state.w38 & state.w60; // and
        state.w97 = state.w111 ^ state.w6; // xor
        state.w97 |= state.w14; // or
        state.w108 = state.w60 & ~state.w111; // andn
        state.w110 = state.w6 & ~state.w108; // andn
        state.w66 = state.w110 & state.w14; // and
        state.w110 = state.w14 | state.w110; // or
        state.w110 ^= state.w159; // xor
        state.w108 = state.w6 & ~state.w108; // andn
        state.w108 ^= state.w111; // xor
        state.w97 ^= state.w108; // xor
        state.w92 ^= state.w111; // xor
        state.w92 &= state.w14; // and
        state.w92 ^= state.w159; // xor
        // The old w159 was last read by w110 and w92 above; from here it holds w38 ^ w60.
        state.w159 = state.w38 ^ state.w60; // xor
        state.w136 = state.w6 & ~state.w159; // andn
        state.w136 ^= state.w111; // xor
        state.w138 ^= state.w136; // xor
        state.w159 ^= state.w6; // xor
        state.w66 ^= state.w159; // xor
        state.w157 ^= state.w91; // xor
        state.w157 |= state.w47; // or
        state.w157 ^= state.w109; // xor
        state.w157 &= ~state.w31; // andn
        state.w157 ^= state.w145; // xor
        state.w10 ^= state.w157; // xor
        // w147 still holds w55 & w1 here, so this yields w55 & ~w1. With w55 = 1100 and w1 = 1010,
        // w147 is 1000 and the result is 0100.
        state.w147 = state.w55 & ~state.w147; // andn
        state.w147 |= state.w39; // or
        state.w147 ^= state.w154; // xor
        state.w154 = state.w63 & ~state.w147; // andn
        state.w154 ^= state.w160; // xor
        state.w64 ^= state.w154; // xor
        state.w147 &= ~state.w63; // andn
        state.w147 ^= state.w135; // xor
        state.w70 ^= state.w147; // xor
        state.w70 &= ~state.w31; // andn
        state.w70 ^= state.w64; // xor
        state.w8 ^= state.w70; // xor
        // The updated w8 and w32 give several words with the same AND or AND-NOT value. Each copy
        // is later changed in a different way, so they must stay separate fields.
        state.w70 = state.w8 & ~state.w32; // andn
        state.w64 = state.w8 & state.w32; // and
        state.w147 = state.w64 & ~state.w24; // andn
        state.w135 = state.w64 & ~state.w24; // andn
        state.w154 = state.w8 & state.w32; // and
        state.w160 = state.w8 & ~state.w32; // andn
        // (w8 & ~w32) ^ w32 equals w8 | w32. With w8 = 1100 and w32 = 1010, 0100 ^ 1010 is 1110.
        state.w160 ^= state.w32; // xor
        state.w157 = state.w8 & state.w32; // and
        state.w145 = state.w8 & ~state.w32; // andn
        // w9 is read here, long before its own update later in the round.
        state.w109 = state.w9 & ~state.w1; // andn
        state.w126 ^= state.w109; // xor
        state.w126 &= ~state.w63; // andn
        state.w126 ^= state.w121; // xor
        state.w151 ^= state.w126; // xor
        // w30 is not written again in this method; it serves as the selector for the large group
        // of masked updates that follows.
        state.w30 ^= state.w151; // xor
        state.w89 |= state.w30; // or
        state.w89 ^= state.w120; // xor
        state.w132 |= state.w30; // or
        state.w132 ^= state.w108; // xor
        state.w155 |= state.w30; // or
        state.w155 ^= state.w97; // xor
        state.w143 ^= state.w30; // xor
        state.w97 = state.w0 | state.w30; // or
        // w97 holds w0 | w30, so this is w0 & ~w30. With w0 = 0110 and w30 = 0011, the OR is 0111
        // and the result is 0100.
        state.w108 = state.w97 & ~state.w30; // andn
        state.w120 = state.w54 & ~state.w108; // andn
        state.w120 ^= state.w0; // xor
        state.w151 = state.w54 & ~state.w97; // andn
        state.w151 ^= state.w97; // xor
        state.w126 = state.w54 & ~state.w97; // andn
        state.w121 = state.w0 & state.w30; // and
        // w91, w159 and w136 all start as w54 & w121; only some of them are changed afterwards.
        state.w91 = state.w54 & state.w121; // and
        state.w91 ^= state.w0; // xor
        state.w159 = state.w54 & state.w121; // and
        state.w136 = state.w54 & state.w121; // and
        state.w136 ^= state.w30; // xor
        state.w81 = state.w0 & ~state.w30; // andn
        state.w126 ^= state.w81; // xor
        state.w119 = state.w54 & state.w81; // and
        state.w77 = state.w81 ^ state.w54; // xor
        state.w87 = state.w54 & state.w81; // and
        state.w87 ^= state.w30; // xor
        state.w96 = state.w54 & state.w81; // and
        state.w163 = state.w54 & state.w81; // and
        state.w163 ^= state.w121; // xor
        // w81 is narrowed in place only after every copy taken from its earlier value has been
        // made.
        state.w81 = state.w54 & state.w81; // and
        state.w111 &= ~state.w30; // andn
        // w106 is read here before it is reassigned on the next line.
        state.w111 = state.w106 ^ state.w111; // xor
        state.w106 = state.w54 & state.w30; // and
        state.w106 ^= state.w121; //xor
        state.w164 = state.w30 & ~state.w0; // andn
        state.w119 ^= state.w164; // xor
        state.w164 = state.w54 & state.w164; // and
        state.w138 |= state.w30; // or
        state.w138 ^= state.w141; // xor
        state.w141 = state.w54 & state.w30; // and
        state.w141 ^= state.w0; // xor
        state.w161 &= ~state.w30; // andn
        state.w161 ^= state.w92; // xor
        state.w110 &= ~state.w30; // andn
        state.w110 ^= state.w66; // xor
        // The previous w66 was consumed into w110 just above.
        state.w66 = state.w0 ^ state.w30; // xor
        state.w92 = state.w54 & ~state.w66; // andn
        state.w164 ^= state.w66; // xor
        state.w96 ^= state.w66; // xor
        state.w66 = state.w54 & ~state.w66; // andn
        state.w66 ^= state.w0; // xor
        state.w150 &= ~state.w30; // andn
        state.w150 ^= state.w83; // xor
        state.w67 ^= state.w109; // xor
        state.w122 ^= state.w67; // xor
        state.w95 ^= state.w122; // xor
        state.w95 = state.w33 & ~state.w95; // andn
        state.w95 ^= state.w13; // xor
        state.w40 ^= state.w95; // xor
        // Each of the pairs w95/w13 and w122/w67 starts equal, and the two words diverge later.
        state.w95 = state.w24 & ~state.w40; // andn
        state.w13 = state.w24 & ~state.w40; // andn
        state.w122 = state.w40 | state.w24; // or
        state.w67 = state.w40 | state.w24; // or
        state.w109 = state.w17 | state.w1; // or
        // (w17 | w1) ^ w1 equals w17 & ~w1. With w17 = 1100 and w1 = 1010, the OR is 1110 and the
        // result is 0100.
        state.w109 ^= state.w1; // xor
        state.w109 &= state.w25; // and
        state.w109 ^= state.w156; // xor
        state.w90 ^= state.w109; // xor
        state.w90 = state.w33 & ~state.w90; // andn
        state.w90 ^= state.w148; // xor
        state.w12 ^= state.w90; // xor
        state.w104 &= ~state.w2; // andn
        state.w104 ^= state.w139; // xor
        state.w80 ^= state.w104; // xor
        state.w80 |= state.w56; // or
        state.w80 ^= state.w124; // xor
        state.w37 ^= state.w80; // xor
        // w37 is not written again in this method. In the run below, each word is narrowed by w37
        // and then mixed with a second word.
        state.w68 &= state.w37; // and
        state.w68 ^= state.w18; // xor
        state.w68 |= state.w61; // or
        state.w18 = state.w37 & state.w75; // and
        state.w18 ^= state.w65; // xor
        state.w18 |= state.w130; // or
        state.w140 &= state.w37; // and
        state.w140 ^= state.w94; // xor
        // This keeps the w37 bits where the old w78 is zero, and the old w78 is discarded.
        state.w78 = state.w37 & ~state.w78; // andn
        state.w78 ^= state.w128; // xor
        state.w74 &= state.w37; // and
        state.w74 ^= state.w76; // xor
        state.w74 |= state.w61; // or
        state.w76 = state.w37 & ~state.w118; // andn
        state.w76 ^= state.w79; // xor
        state.w18 ^= state.w76; // xor
        state.w75 &= state.w37; // and
        state.w75 ^= state.w144; // xor
        state.w75 |= state.w130; // or
        state.w125 &= state.w37; // and
        state.w125 ^= state.w71; // xor
        state.w125 &= ~state.w61; // andn
        state.w84 = state.w37 & ~state.w84; // andn
        state.w84 ^= state.w69; // xor
        state.w68 ^= state.w84; // xor
        state.w16 ^= state.w68; // xor
        // The previous w68 was consumed into w16 on the line above.
        state.w68 = state.w32 & state.w16; // and
        state.w157 ^= state.w68; // xor
        state.w157 |= state.w24; // or
        state.w84 = state.w32 & ~state.w68; // andn
        state.w84 = state.w8 & ~state.w84; // andn
        state.w84 ^= state.w68; // xor
        state.w69 = state.w8 & state.w68; // and
        state.w71 = state.w8 & state.w16; // and
        state.w144 = state.w71 & ~state.w24; // andn
        state.w144 ^= state.w160; // xor
        state.w71 |= state.w24; // or
        state.w76 = state.w32 & ~state.w16; // andn
        state.w76 ^= state.w8; // xor
        state.w135 ^= state.w76; // xor
        state.w135 &= ~state.w0; // andn
        state.w79 = state.w16 & ~state.w32; // andn
        state.w128 = state.w8 & state.w79; // and
        state.w128 ^= state.w68; // xor
        state.w128 |= state.w24; // or
        state.w128 ^= state.w84; // xor
        state.w154 ^= state.w79; // xor
        state.w84 = state.w154 & ~state.w24; // andn
        state.w84 ^= state.w70; // xor
        state.w84 &= ~state.w0; // andn
        state.w84 ^= state.w144; // xor
        state.w154 = state.w24 & ~state.w154; // andn
        state.w154 ^= state.w70; // xor
        state.w154 |= state.w0; // or
        state.w144 = state.w79 & ~state.w0; // andn
        state.w79 |= state.w24; // or
        state.w68 = state.w16 | state.w32; // or
        state.w94 = state.w68 ^ state.w8; // xor
        state.w157 ^= state.w94; // xor
        // w68 holds w16 | w32, so this is w16 & ~w32. With w16 = 0110 and w32 = 0011, the result
        // is 0100.
        state.w94 = state.w68 & ~state.w32; // andn
        state.w145 ^= state.w94; // xor
        state.w65 = state.w145 | state.w24; // or
        state.w65 ^= state.w64; // xor
        state.w65 &= ~state.w0; // andn
        state.w145 |= state.w24; // or
        state.w145 = state.w76 ^ state.w145; // xor
        state.w154 ^= state.w145; // xor
        state.w145 = state.w8 & ~state.w68; // andn
        state.w145 ^= state.w68; // xor
        state.w145 = state.w24 & ~state.w145; // andn
        state.w145 ^= state.w160; // xor
        state.w144 ^= state.w145; // xor
        state.w145 = state.w16 ^ state.w32; // xor
        state.w160 = state.w8 & state.w145; // and
        state.w160 ^= state.w94; // xor
        state.w79 ^= state.w160; // xor
        state.w79 &= ~state.w0; // andn
        state.w79 ^= state.w128; // xor
        state.w71 ^= state.w145; // xor
        state.w135 ^= state.w71; // xor
        state.w147 ^= state.w145; // xor
        state.w147 |= state.w0; // or
        state.w147 ^= state.w157; // xor
        state.w69 ^= state.w145; // xor
        state.w69 &= state.w24; // and
        state.w69 ^= state.w70; // xor
        state.w65 ^= state.w69; // xor
        state.w115 = state.w37 & state.w115; // and
        state.w115 = state.w131 ^ state.w115; // xor
        state.w75 ^= state.w115; // xor
        state.w118 = state.w37 & ~state.w118; // andn
        state.w118 = state.w133 ^ state.w118; // xor
        state.w118 |= state.w130; // or
        state.w107 = state.w37 & ~state.w107; // andn
        state.w107 ^= state.w114; // xor
        state.w107 &= ~state.w61; // andn
        state.w107 ^= state.w78; // xor
        state.w22 ^= state.w107; // xor
        state.w111 = state.w22 & ~state.w111; // andn
        state.w111 ^= state.w110; // xor
        state.w29 ^= state.w111; // xor
        state.w89 &= state.w22; // and
        state.w89 ^= state.w150; // xor
        state.w33 ^= state.w89; // xor
        state.w132 = state.w22 & ~state.w132; // andn
        state.w132 ^= state.w138; // xor
        state.w51 ^= state.w132; // xor
        state.w161 = state.w22 & ~state.w161; // andn
        state.w161 ^= state.w155; // xor
        state.w55 ^= state.w161; // xor
        state.w117 = state.w37 & ~state.w117; // andn
        state.w117 ^= state.w142; // xor
        state.w118 ^= state.w117; // xor
        state.w117 = state.w59 & state.w118; // and
        state.w117 ^= state.w75; // xor
        // The updated w62 is the mask for the long run of AND-NOT updates below.
        state.w62 ^= state.w117; // xor
        state.w117 = state.w163 & ~state.w62; // andn
        state.w117 ^= state.w66; // xor
        state.w117 = state.w38 & ~state.w117; // andn
        state.w66 = state.w120 & ~state.w62; // andn
        state.w66 ^= state.w136; // xor
        state.w97 &= ~state.w62; // andn
        state.w97 ^= state.w91; // xor
        state.w97 = state.w38 & ~state.w97; // andn
        state.w87 &= ~state.w62; // andn
        state.w87 ^= state.w120; // xor
        state.w91 = state.w62 & ~state.w119; // andn
        state.w91 ^= state.w121; // xor
        state.w151 &= ~state.w62; // andn
        state.w151 ^= state.w30; // xor
        state.w97 ^= state.w151; // xor
        state.w97 |= state.w46; // or
        state.w151 = state.w120 & ~state.w62; // andn
        state.w151 ^= state.w163; // xor
        state.w151 &= state.w38; // and
        state.w141 |= state.w62; // or
        state.w141 ^= state.w77; // xor
        state.w151 ^= state.w141; // xor
        state.w97 ^= state.w151; // xor
        state.w11 ^= state.w97; // xor
        state.w65 &= ~state.w62; // andn
        state.w65 ^= state.w154; // xor
        state.w31 ^= state.w65; // xor
        // These derive from the updated w31 and w55. w97 ends as w31 & ~w55, w141 and w142 as w55
        // & ~w31, and w136 as their XOR.
        state.w65 = state.w31 | state.w55; //or
        state.w97 = state.w65 & ~state.w55; // andn
        state.w151 = state.w55 & state.w31; // and
        // w55 & ~(w55 & w31) equals w55 & ~w31. With w55 = 1100 and w31 = 1010, the AND is 1000
        // and the result is 0100.
        state.w141 = state.w55 & ~state.w151; // andn
        state.w77 = state.w31 & ~state.w55; // andn
        state.w136 = state.w31 ^ state.w55; // xor
        state.w142 = state.w55 & ~state.w31; // andn
        state.w96 &= ~state.w62; // andn
        state.w96 ^= state.w108; // xor
        state.w108 = state.w62 | state.w164; // or
        state.w108 ^= state.w126; // xor
        state.w108 = state.w38 & ~state.w108; // andn
        state.w108 ^= state.w87; // xor
        state.w84 |= state.w62; // or
        state.w84 ^= state.w135; // xor
        state.w84 ^= state.w130; // xor
        state.w135 = state.w62 & ~state.w0; // andn
        state.w135 ^= state.w163; // xor
        state.w135 &= state.w38; // and
        state.w135 ^= state.w91; // xor
        state.w135 |= state.w46; // or
        state.w135 ^= state.w108; // xor
        state.w9 ^= state.w135; // xor
        state.w159 &= ~state.w62; // andn
        state.w159 ^= state.w81; // xor
        state.w159 = state.w38 & ~state.w159; // andn
        state.w159 ^= state.w66; // xor
        state.w106 |= state.w62; // or
        state.w106 ^= state.w119; // xor
        state.w117 ^= state.w106; // xor
        state.w79 = state.w62 & ~state.w79; // andn
        state.w79 ^= state.w154; // xor
        state.w27 ^= state.w79; // xor
        state.w79 = state.w0 & ~state.w62; // andn
        state.w79 ^= state.w143; // xor
        state.w79 = state.w38 & ~state.w79; // andn
        state.w144 &= ~state.w62; // andn
        state.w144 ^= state.w147; // xor
        state.w41 ^= state.w144; // xor
        // Several words start as w33 & w41 and are then changed independently.
        state.w144 = state.w33 & state.w41; // and
        state.w147 = state.w33 & state.w41; // and
        state.w143 = state.w33 & ~state.w41; // andn
        state.w154 = state.w33 & state.w41; // and
        state.w106 = state.w33 & ~state.w41; // andn
        state.w106 ^= state.w41; // xor
        state.w119 = state.w33 & state.w41; // and
        state.w66 = state.w33 & state.w41; // and
        state.w120 |= state.w62; // or
        state.w120 ^= state.w92; // xor
        state.w79 ^= state.w120; // xor
        state.w79 &= ~state.w46; // andn
        state.w79 ^= state.w159; // xor
        state.w61 ^= state.w79; // xor
        // This reads w61 as just updated by w79.
        state.w79 = state.w61 ^ state.w31; // xor
        state.w121 |= state.w62; // or
        state.w121 ^= state.w164; // xor
        state.w121 = state.w38 & ~state.w121; // andn
        state.w121 ^= state.w96; // xor
        state.w121 |= state.w46; // or
        state.w121 ^= state.w117; // xor
        state.w121 ^= state.w59; // xor
        state.w118 |= state.w59; // or
        state.w118 ^= state.w75; // xor
        state.w52 ^= state.w118; // xor
        state.w118 = state.w28 | state.w52; // or
        state.w118 = state.w36 & ~state.w118; // andn
        state.w118 ^= state.w52; // xor
        state.w75 = state.w52 & ~state.w28; // andn
        // w75 is w52 & ~w28, so this is w52 & w28. With w52 = 1100 and w28 = 1010, w75 is 0100 and
        // the result is 1000.
        state.w117 = state.w52 & ~state.w75; // andn
        state.w96 = state.w44 | state.w117; // or
        state.w164 = state.w36 & state.w75; // and
        state.w164 ^= state.w75; // xor
        state.w152 ^= state.w75; // xor
        state.w152 &= ~state.w44; // andn
        state.w152 ^= state.w123; // xor
        state.w152 = state.w6 & state.w152; // and
        state.w159 = state.w36 & state.w75; // and
        state.w129 ^= state.w75; // xor
        state.w152 ^= state.w129; // xor
        state.w152 &= ~state.w60; // andn
        state.w129 = state.w36 & ~state.w52; // andn
        state.w102 ^= state.w52; // xor
        state.w102 &= ~state.w44; // andn
        state.w102 ^= state.w52; // xor
        state.w102 = state.w6 & state.w102; // and
        state.w102 ^= state.w118; // xor
        state.w102 |= state.w60; // or
        state.w118 = state.w52 & ~state.w44; // andn
        state.w118 ^= state.w164; // xor
        state.w118 = state.w6 & state.w118; // and
        state.w118 ^= state.w112; // xor
        state.w118 |= state.w60; // or
        state.w112 = state.w28 & ~state.w52; // andn
        state.w120 = state.w36 & ~state.w112; // andn
        state.w120 ^= state.w52; // xor
        state.w120 |= state.w44; // or
        state.w120 ^= state.w159; // xor
        state.w120 = state.w6 & state.w120; // and
        state.w159 = state.w36 & ~state.w112; // andn
        state.w159 &= ~state.w44; // andn
        state.w92 = state.w112 & ~state.w44; // andn
        state.w112 = state.w36 & state.w112; // and
        state.w112 = state.w28 ^ state.w112; // xor
        state.w112 &= state.w44; // and
        state.w112 = state.w6 & ~state.w112; // andn
        state.w81 = state.w28 & state.w52; // and
        state.w135 = state.w36 & state.w81; // and
        state.w135 ^= state.w52; // xor
        state.w135 &= ~state.w44; // andn
        state.w135 ^= state.w164; // xor
        state.w135 = state.w6 & ~state.w135; // andn
        state.w81 ^= state.w36; // xor
        state.w81 &= state.w44; // and
        state.w81 ^= state.w123; // xor
        state.w81 = state.w6 & state.w81; // and
        state.w123 = state.w28 ^ state.w52; // xor
        state.w164 = state.w36 & ~state.w123; // andn
        state.w164 ^= state.w117; // xor
        state.w96 ^= state.w164; // xor
        state.w81 ^= state.w96; // xor
        state.w96 = state.w123 ^ state.w36; // xor
        state.w164 = state.w96 ^ state.w44; // xor
        state.w112 ^= state.w164; // xor
        state.w102 ^= state.w112; // xor
        state.w3 ^= state.w102; // xor
        // This is masked with the w3 updated on the line above.
        state.w106 &= ~state.w3; // andn
        state.w102 = state.w3 & state.w33; // and
        state.w129 ^= state.w123; // xor
        state.w159 ^= state.w129; // xor
        state.w135 ^= state.w159; // xor
        state.w118 ^= state.w135; // xor
        state.w5 ^= state.w118; // xor
        state.w118 = state.w5 ^ state.w51; // xor
        state.w135 = state.w5 | state.w51; // or
        // (w5 | w51) & ~w51 equals w5 & ~w51, the same value w129 takes next.
        state.w159 = state.w135 & ~state.w51; // andn
        state.w129 = state.w5 & ~state.w51; // andn
        state.w112 = state.w51 & state.w5; // and
        // w51 & ~(w51 & w5) equals w51 & ~w5.
        state.w164 = state.w51 & ~state.w112; // andn
        state.w117 = state.w36 & state.w123; // and
        state.w117 ^= state.w75; // xor
        state.w92 ^= state.w117; // xor
        state.w117 = state.w6 & state.w92; // and
        state.w117 ^= state.w92; // xor
        state.w117 |= state.w60; // or
        state.w117 ^= state.w81; // xor
        state.w23 ^= state.w117; // xor
        state.w79 &= ~state.w23; // andn
        state.w117 = state.w36 & ~state.w123; // andn
        state.w117 ^= state.w123; // xor
        state.w117 |= state.w44; // or
        state.w117 ^= state.w96; // xor
        state.w120 ^= state.w117; // xor
        state.w152 ^= state.w120; // xor
        state.w17 ^= state.w152; // xor
        state.w127 = state.w37 & ~state.w127; // andn
        state.w127 = state.w82 ^ state.w127; // xor
        state.w125 ^= state.w127; // xor
        state.w4 ^= state.w125; // xor
        state.w149 |= state.w4; // or
        state.w149 ^= state.w153; // xor
        state.w149 = state.w12 & ~state.w149; // andn
        state.w153 = state.w26 & state.w4; // and
        // w4 & ~(w26 & w4) equals w4 & ~w26. With w4 = 1100 and w26 = 1010, the result is 0100.
        state.w125 = state.w4 & ~state.w153; // andn
        state.w127 = state.w42 | state.w125; // or
        state.w127 ^= state.w153; // xor
        state.w82 = state.w58 | state.w127; // or
        state.w152 = state.w58 | state.w125; // or
        state.w73 ^= state.w125; // xor
        // w125 is changed only after w73 has absorbed its previous value.
        state.w125 ^= state.w42; // xor
        state.w120 = state.w42 | state.w153; // or
        state.w120 = state.w4 ^ state.w120; // xor
        state.w99 ^= state.w153; // xor
        state.w99 |= state.w58; // or
        state.w99 ^= state.w120; // xor
        state.w120 = state.w42 | state.w153; // or
        // (w42 | w153) ^ w153 equals w42 & ~w153.
        state.w120 ^= state.w153; // xor
        state.w120 |= state.w58; // or
        state.w117 = state.w42 | state.w153; // or
        state.w96 = state.w101 & state.w4; // and
        state.w96 = state.w158 ^ state.w96; // xor
        state.w96 = state.w12 & ~state.w96; // andn
        state.w123 = state.w4 & ~state.w42; // andn
        state.w81 = state.w58 | state.w123; // or
        state.w81 ^= state.w125; // xor
        state.w101 &= ~state.w4; // andn
        state.w101 ^= state.w137; // xor
        state.w149 ^= state.w101; // xor
        state.w158 |= state.w4; // or
        state.w158 ^= state.w116; // xor
        state.w116 = state.w26 & ~state.w4; // andn
        state.w103 |= state.w4; // or
        state.w103 ^= state.w146; // xor
        state.w96 ^= state.w103; // xor
        state.w134 &= state.w4; // and
        state.w134 ^= state.w137; // xor
        state.w137 = state.w26 ^ state.w4; // xor
        state.w117 ^= state.w137; // xor
        state.w117 &= ~state.w58; // andn
        state.w103 = state.w137 & ~state.w42; // andn
        state.w101 = state.w42 | state.w137; // or
        state.w101 = state.w116 ^ state.w101; // xor
        state.w72 ^= state.w101; // xor
        state.w101 = state.w137 & ~state.w42; // andn
        state.w101 = state.w26 ^ state.w101; // xor
        state.w98 &= ~state.w4; // andn
        state.w98 ^= state.w146; // xor
        state.w98 = state.w12 & state.w98; // and
        state.w98 ^= state.w158; // xor
        state.w158 = state.w58 & ~state.w98; // andn
        state.w158 ^= state.w149; // xor
        state.w63 ^= state.w158; // xor
        state.w98 &= ~state.w58; // andn
        state.w98 ^= state.w149; // xor
        state.w53 ^= state.w98; // xor
        state.w98 = state.w53 | state.w29; // or
        state.w149 = state.w53 | state.w29; // or
        state.w158 = state.w53 | state.w29; // or
        // The three ORs above are identical; this one turns into w53 & ~w29. With w53 = 1100 and
        // w29 = 1010, 1110 ^ 1010 is 0100.
        state.w158 ^= state.w29; // xor
        state.w146 = state.w29 ^ state.w53; // xor
        state.w100 &= ~state.w4; // andn
        state.w100 ^= state.w162; // xor
        state.w100 = state.w12 & state.w100; // and
        state.w100 ^= state.w134; // xor
        state.w134 = state.w58 | state.w100; // or
        state.w134 ^= state.w96; // xor
        state.w35 ^= state.w134; // xor
        state.w134 = state.w3 & ~state.w35; // andn
        // w134 is w3 & ~w35, so this is w3 & w35, the same value w116 takes next.
        state.w162 = state.w3 & ~state.w134; // andn
        state.w116 = state.w35 & state.w3; // and
        state.w125 = state.w35 & ~state.w3; // andn
        // w3 | (w35 & ~w3) equals w3 | w35, the same as w163 below.
        state.w92 = state.w3 | state.w125; // or
        state.w75 = state.w125 & state.w11; // and
        state.w108 = state.w125 & state.w11; // and
        state.w91 = state.w35 ^ state.w3; // xor
        state.w163 = state.w35 | state.w3; // or
        state.w87 = state.w11 & ~state.w163; // andn
        state.w126 = state.w11 & ~state.w163; // andn
        state.w161 = state.w163 & state.w11; // and
        state.w100 &= state.w58; // and
        state.w100 ^= state.w96; // xor
        state.w49 ^= state.w100; // xor
        state.w100 = state.w4 & ~state.w42; // andn
        state.w100 ^= state.w137; // xor
        state.w120 ^= state.w100; // xor
        state.w100 = state.w4 & ~state.w26; // andn
        state.w96 = state.w100 & ~state.w42; // andn
        state.w96 ^= state.w153; // xor
        state.w155 = state.w100 & ~state.w42; // andn
        state.w155 ^= state.w100; // xor
        state.w117 ^= state.w155; // xor
        state.w100 &= ~state.w42; // andn
        state.w100 ^= state.w137; // xor
        state.w82 ^= state.w100; // xor
        state.w100 = state.w4 & ~state.w42; // andn
        state.w100 ^= state.w153; // xor
        state.w100 &= ~state.w58; // andn
        // From here w153 holds w4 | w26; the earlier w26 & w4 value was last read above.
        state.w153 = state.w4 | state.w26; // or
        state.w100 ^= state.w153; // xor
        state.w137 = state.w153 & ~state.w42; // andn
        // (w153 & ~w42) ^ w153 equals w153 & w42.
        state.w137 ^= state.w153; // xor
        state.w137 = state.w58 & state.w137; // and
        state.w137 ^= state.w123; // xor
        state.w123 = state.w42 | state.w153; // or
        // (w42 | w153) ^ w153 equals w42 & ~w153.
        state.w123 ^= state.w153; // xor
        state.w155 = state.w58 | state.w123; // or
        state.w155 ^= state.w127; // xor
        state.w152 ^= state.w123; // xor
        state.w127 = state.w123 & state.w58; // and
        state.w132 = state.w153 & ~state.w4; // andn
        state.w85 ^= state.w132; // xor
        state.w127 ^= state.w132; // xor
        state.w132 = state.w58 | state.w132; // or
        state.w132 ^= state.w123; // xor
        state.w103 ^= state.w153; // xor
        state.w103 |= state.w58; // or
        state.w103 ^= state.w73; // xor
        state.w93 = state.w37 & ~state.w93; // andn
        state.w93 = state.w88 ^ state.w93; // xor
        state.w74 ^= state.w93; // xor
        state.w2 ^= state.w74; // xor
        state.w74 = state.w26 & ~state.w2; // andn
        state.w74 ^= state.w2; // xor
        state.w93 = state.w2 & ~state.w40; // andn
        state.w88 = state.w2 ^ state.w40; // xor
        state.w73 = state.w2 & ~state.w24; // andn
        state.w153 = state.w73 & ~state.w40; // andn
        state.w122 ^= state.w73; // xor
        state.w122 = state.w32 & ~state.w122; // andn
        state.w73 = state.w2 & ~state.w10; // andn
        state.w123 = state.w40 | state.w2; // or
        state.w138 = state.w24 & state.w2; // and
        state.w89 = state.w138 & ~state.w40; // andn
        state.w153 ^= state.w138; // xor
        state.w153 |= state.w32; // or
        state.w123 ^= state.w138; // xor
        state.w123 ^= state.w32; // xor
        state.w150 = state.w2 & ~state.w138; // andn
        state.w111 = state.w40 | state.w150; // or
        state.w110 = state.w111 & ~state.w32; // andn
        state.w111 |= state.w32; // or
        state.w93 ^= state.w150; // xor
        state.w107 = state.w138 & ~state.w32; // andn
        state.w78 = state.w2 & ~state.w32; // andn
        state.w114 = state.w24 & ~state.w2; // andn
        state.w115 = state.w114 & ~state.w40; // andn
        state.w131 = state.w114 & ~state.w40; // andn
        state.w131 ^= state.w2; // xor
        state.w131 = state.w32 & state.w131; // and
        state.w131 ^= state.w150; // xor
        state.w95 ^= state.w114; // xor
        state.w95 &= ~state.w32; // andn
        state.w114 = state.w24 | state.w2; // or
        state.w115 = state.w114 ^ state.w115; // xor
        state.w78 ^= state.w115; // xor
        state.w115 = state.w40 | state.w114; // or
        state.w115 ^= state.w138; // xor
        state.w115 |= state.w32; // or
        state.w115 ^= state.w114; // xor
        state.w114 = state.w40 | state.w114; // or
        state.w122 ^= state.w114; // xor
        state.w107 ^= state.w114; // xor
        state.w114 |= state.w32; // or
        state.w138 = state.w2 & ~state.w40; // andn
        state.w69 = state.w138 & ~state.w32; // andn
        state.w69 ^= state.w88; // xor
        state.w88 = state.w24 ^ state.w2; // xor
        state.w70 = state.w40 | state.w88; // or
        state.w70 |= state.w32; // or
        state.w145 = state.w40 | state.w88; // or
        state.w145 ^= state.w2; // xor
        state.w70 ^= state.w145; // xor
        state.w13 ^= state.w88; // xor
        state.w114 ^= state.w13; // xor
        state.w13 = state.w88 & ~state.w40; // andn
        state.w13 = state.w32 & state.w13; // and
        state.w13 ^= state.w138; // xor
        state.w67 ^= state.w88; // xor
        state.w95 ^= state.w67; // xor
        state.w89 ^= state.w88; // xor
        state.w153 ^= state.w89; // xor
        state.w88 ^= state.w40; // xor
        state.w110 ^= state.w88; // xor
        state.w113 &= ~state.w37; // andn
        state.w113 = state.w133 ^ state.w113; // xor
        state.w130 = state.w113 & ~state.w130; // andn
        state.w130 = state.w140 ^ state.w130; // xor
        state.w140 = state.w59 & state.w130; // and
        state.w140 = state.w18 ^ state.w140; // xor
        // The updated w34 is combined with w2, w10 and w26 in the block that follows.
        state.w34 = state.w140 ^ state.w34; // xor
        state.w103 |= state.w34; // or
        state.w103 ^= state.w85; // xor
        state.w132 &= ~state.w34; // andn
        state.w132 = state.w132 ^ state.w127; // xor
        state.w132 = state.w50 & ~state.w132; // andn
        state.w127 = state.w26 & state.w34; // and
        state.w85 = state.w127 & ~state.w10; // andn
        state.w140 = state.w34 | state.w2; // or
        state.w113 = state.w140 | state.w10; // or
        // (w34 | w2) & ~w2 equals w34 & ~w2. Three words then start as w26 & ~w133.
        state.w133 = state.w140 & ~state.w2; // andn
        state.w88 = state.w26 & ~state.w133; // andn
        state.w89 = state.w26 & ~state.w133; // andn
        state.w133 = state.w26 & ~state.w133; // andn
        state.w133 = state.w2 ^ state.w133; // xor
        state.w133 &= ~state.w10; // andn
        state.w67 = state.w26 & ~state.w140; // andn
        state.w67 |= state.w10; // or
        state.w138 = state.w2 & state.w34; // and
        state.w89 = state.w138 ^ state.w89; // xor
        state.w145 = state.w89 & ~state.w10; // andn
        state.w157 = state.w2 & ~state.w138; // andn
        state.w71 = state.w26 & state.w138; // and
        // w138 ^ (w26 & w138) equals w138 & ~w26.
        state.w71 = state.w138 ^ state.w71; // xor
        state.w113 = state.w71 ^ state.w113; // xor
        state.w152 &= ~state.w34; // andn
        state.w152 ^= state.w81; // xor
        state.w152 = state.w50 & ~state.w152; // andn
        state.w152 ^= state.w103; // xor
        state.w47 ^= state.w152; // xor
        state.w152 = state.w47 & state.w65; // and
        state.w101 &= ~state.w34; // andn
        state.w101 ^= state.w137; // xor
        state.w101 = state.w50 & ~state.w101; // andn
        state.w137 = state.w34 & ~state.w2; // andn
        state.w103 = state.w26 & state.w137; // and
        state.w103 = state.w138 ^ state.w103; // xor
        state.w85 ^= state.w103; // xor
        state.w85 = state.w86 & state.w85; // and
        state.w85 = state.w113 ^ state.w85; // xor
        state.w85 &= ~state.w105; // andn
        state.w103 = state.w86 & state.w103; // and
        state.w113 = state.w26 & state.w137; // and
        state.w113 = state.w140 ^ state.w113; // xor
        state.w113 |= state.w10; // or
        state.w113 = state.w74 ^ state.w113; // xor
        state.w113 = state.w86 & ~state.w113; // andn
        state.w96 |= state.w34; // or
        state.w96 ^= state.w120; // xor
        state.w101 ^= state.w96; // xor
        state.w21 ^= state.w101; // xor
        state.w101 = state.w5 ^ state.w21; // xor
        // w96 and w101 both become w29 & ~(w5 ^ w21). w101 is overwritten from its own earlier
        // value, so that step must follow this one.
        state.w96 = state.w29 & ~state.w101; // andn
        state.w101 = state.w29 & ~state.w101; // andn
        state.w120 = state.w21 & ~state.w5; // andn
        // w5 ^ (w21 & ~w5) equals w5 | w21. With w5 = 1010 and w21 = 0110, the AND-NOT is 0100 and
        // the result is 1110.
        state.w120 = state.w5 ^ state.w120; // xor
        state.w74 = state.w26 & ~state.w34; // andn
        state.w74 = state.w138 ^ state.w74; // xor
        state.w145 = state.w74 ^ state.w145; // xor
        state.w145 = state.w86 & ~state.w145; // andn
        state.w74 = state.w26 & ~state.w34; // andn
        state.w74 = state.w2 ^ state.w74; // xor
        state.w74 &= ~state.w10; // andn
        state.w74 = state.w89 ^ state.w74; // xor
        state.w74 = state.w86 & state.w74; // and
        state.w89 = state.w2 & ~state.w34; // andn
        state.w138 = state.w26 & state.w89; // and
        state.w138 = state.w34 ^ state.w138; // xor
        state.w138 |= state.w10; // or
        state.w140 = state.w89 ^ state.w26; // xor
        state.w81 = state.w10 & state.w140; // and
        state.w81 = state.w127 ^ state.w81; // xor
        state.w81 = state.w86 & state.w81; // and
        state.w127 = state.w140 & ~state.w10; // andn
        state.w73 = state.w140 ^ state.w73; // xor
        state.w74 = state.w73 ^ state.w74; // xor
        state.w74 &= ~state.w105; // andn
        state.w89 = state.w26 & state.w89; // and
        state.w138 = state.w89 ^ state.w138; // xor
        state.w138 = state.w86 & state.w138; // and
        state.w89 = state.w34 ^ state.w2; // xor
        state.w73 = state.w26 & ~state.w89; // andn
        state.w73 ^= state.w137; // xor
        state.w73 &= state.w10; // and
        state.w73 = state.w71 ^ state.w73; // xor
        state.w73 = state.w86 & ~state.w73; // andn
        state.w127 = state.w89 ^ state.w127; // xor
        state.w81 = state.w127 ^ state.w81; // xor
        state.w81 |= state.w105; // or
        state.w127 = state.w89 ^ state.w10; // xor
        state.w145 = state.w127 ^ state.w145; // xor
        state.w74 = state.w145 ^ state.w74; // xor
        // The updated w39 is the selector for the next large block.
        state.w39 = state.w74 ^ state.w39; // xor
        state.w74 = state.w39 | state.w31; // or
        state.w74 &= ~state.w47; // andn
        state.w145 = state.w31 & ~state.w39; // andn
        state.w152 = state.w145 ^ state.w152; // xor
        state.w152 = state.w63 & ~state.w152; // andn
        state.w145 = state.w39 | state.w31; // or
        state.w145 = state.w65 ^ state.w145; // xor
        state.w127 = state.w145 & state.w47; // and
        state.w145 = state.w145 & state.w47; // and
        state.w71 = state.w39 | state.w31; // or
        state.w71 = state.w151 ^ state.w71; // xor
        state.w137 = state.w47 & ~state.w71; // andn
        state.w136 = state.w39 | state.w136; // or
        state.w136 = state.w31 ^ state.w136; // xor
        state.w128 = state.w61 & ~state.w39; // andn
        // w61 ^ (w61 & ~w39) equals w61 & w39.
        state.w128 = state.w61 ^ state.w128; // xor
        state.w160 = state.w128 & ~state.w31; // andn
        state.w94 = state.w128 & ~state.w23; // andn
        state.w68 = state.w65 & ~state.w39; // andn
        state.w68 = state.w97 ^ state.w68; // xor
        state.w145 = state.w68 ^ state.w145; // xor
        state.w145 = state.w63 & ~state.w145; // andn
        state.w68 = state.w39 | state.w61; // or
        // (w39 | w61) ^ w61 equals w39 & ~w61.
        state.w68 = state.w61 ^ state.w68; // xor
        state.w76 = state.w68 & state.w31; // and
        state.w68 = state.w68 & state.w31; // and
        state.w64 = state.w39 | state.w141; // or
        state.w80 = state.w47 | state.w64; // or
        state.w80 = state.w71 ^ state.w80; // xor
        state.w152 = state.w80 ^ state.w152; // xor
        state.w127 = state.w64 ^ state.w127; // xor
        state.w127 = state.w63 & ~state.w127; // andn
        state.w141 = state.w39 | state.w141; // or
        state.w141 = state.w65 ^ state.w141; // xor
        state.w137 = state.w141 ^ state.w137; // xor
        state.w64 = state.w31 & ~state.w39; // andn
        state.w64 = state.w142 ^ state.w64; // xor
        state.w64 &= ~state.w47; // andn
        state.w64 = state.w141 ^ state.w64; // xor
        state.w64 = state.w63 & state.w64; // and
        state.w80 = state.w77 & ~state.w39; // andn
        state.w80 = state.w55 ^ state.w80; // xor
        state.w74 = state.w80 ^ state.w74; // xor
        state.w145 = state.w74 ^ state.w145; // xor
        state.w74 = state.w77 & ~state.w39; // andn
        state.w71 = state.w39 | state.w61; // or
        state.w71 = state.w31 & ~state.w71; // andn
        state.w71 = state.w23 | state.w71; // or
        state.w124 = state.w39 | state.w65; // or
        state.w56 = state.w39 | state.w97; // or
        state.w56 = state.w151 ^ state.w56; // xor
        state.w56 = state.w47 & ~state.w56; // andn
        state.w56 = state.w124 ^ state.w56; // xor
        state.w64 = state.w56 ^ state.w64; // xor
        state.w65 = state.w65 ^ state.w39; // xor
        state.w65 &= state.w47; // and
        state.w56 = state.w39 | state.w97; // or
        state.w56 = state.w97 ^ state.w56; // xor
        state.w65 = state.w56 ^ state.w65; // xor
        state.w65 = state.w63 & state.w65; // and
        state.w124 = state.w56 & ~state.w47; // andn
        state.w124 = state.w141 ^ state.w124; // xor
        state.w127 = state.w124 ^ state.w127; // xor
        state.w77 = state.w77 & ~state.w39; // andn
        state.w77 = state.w151 ^ state.w77; // xor
        state.w151 = state.w47 & ~state.w77; // andn
        state.w151 = state.w136 ^ state.w151; // xor
        state.w136 = state.w39 | state.w55; // or
        state.w136 = state.w47 & ~state.w136; // andn
        state.w136 = state.w80 ^ state.w136; // xor
        state.w65 = state.w136 ^ state.w65; // xor
        state.w136 = state.w39 | state.w61; // or
        state.w80 = state.w47 & ~state.w39; // andn
        state.w80 = state.w74 ^ state.w80; // xor
        state.w80 = state.w63 & ~state.w80; // andn
        state.w80 = state.w151 ^ state.w80; // xor
        state.w151 = state.w61 ^ state.w39; // xor
        state.w160 = state.w151 ^ state.w160; // xor
        state.w160 = state.w23 | state.w160; // or
        state.w97 = state.w97 ^ state.w39; // xor
        state.w97 &= state.w47; // and
        state.w97 = state.w56 ^ state.w97; // xor
        state.w97 = state.w63 & ~state.w97; // andn
        state.w97 = state.w137 ^ state.w97; // xor
        state.w137 = state.w142 ^ state.w39; // xor
        state.w137 = state.w47 & ~state.w137; // andn
        state.w137 = state.w77 ^ state.w137; // xor
        state.w137 = state.w63 & state.w137; // and
        state.w142 = state.w142 & ~state.w39; // andn
        state.w142 = state.w31 ^ state.w142; // xor
        state.w142 = state.w47 & ~state.w142; // andn
        state.w137 = state.w142 ^ state.w137; // xor
        state.w142 = state.w61 & ~state.w39; // andn
        state.w142 = state.w31 | state.w142; // or
        state.w142 = state.w151 ^ state.w142; // xor
        state.w142 = state.w23 | state.w142; // or
        state.w88 = state.w89 ^ state.w88; // xor
        state.w67 = state.w88 ^ state.w67; // xor
        state.w113 = state.w67 ^ state.w113; // xor
        state.w67 = state.w10 & state.w89; // and
        state.w67 = state.w140 ^ state.w67; // xor
        state.w138 = state.w67 ^ state.w138; // xor
        state.w81 = state.w138 ^ state.w81; // xor
        // The updated w43 drives the block below, together with w5, w51 and w121.
        state.w43 ^= state.w81; // xor
        state.w81 = state.w135 & ~state.w43; // andn
        state.w138 = state.w135 & ~state.w43; // andn
        state.w138 = state.w159 ^ state.w138; // xor
        state.w67 = state.w121 & state.w138; // and
        state.w140 = state.w112 & ~state.w43; // andn
        state.w140 = state.w121 & state.w140; // and
        state.w88 = state.w129 & ~state.w43; // andn
        state.w88 = state.w164 ^ state.w88; // xor
        state.w88 = state.w35 & ~state.w88; // andn
        state.w77 = state.w43 | state.w5; // or
        state.w77 = state.w51 ^ state.w77; // xor
        state.w77 = state.w121 & state.w77; // and
        state.w56 = state.w5 & ~state.w43; // andn
        state.w56 = state.w51 ^ state.w56; // xor
        state.w74 = state.w5 & ~state.w43; // andn
        state.w74 = state.w135 ^ state.w74; // xor
        state.w74 = state.w121 & state.w74; // and
        state.w124 = state.w5 & ~state.w43; // andn
        state.w124 = state.w159 ^ state.w124; // xor
        state.w74 = state.w124 ^ state.w74; // xor
        state.w74 = state.w35 & ~state.w74; // andn
        state.w124 = state.w43 | state.w112; // or
        state.w141 = state.w121 & ~state.w124; // andn
        state.w104 = state.w129 ^ state.w43; // xor
        state.w140 = state.w104 ^ state.w140; // xor
        state.w104 = state.w135 & ~state.w43; // andn
        state.w104 = state.w5 ^ state.w104; // xor
        state.w104 |= state.w121; // or
        state.w104 = state.w56 ^ state.w104; // xor
        state.w139 = state.w118 ^ state.w43; // xor
        state.w139 = state.w121 & state.w139; // and
        state.w139 = state.w81 ^ state.w139; // xor
        state.w139 = state.w35 & ~state.w139; // andn
        state.w139 = state.w104 ^ state.w139; // xor
        state.w104 = state.w43 | state.w118; // or
        state.w104 = state.w121 & state.w104; // and
        state.w104 = state.w138 ^ state.w104; // xor
        state.w88 = state.w104 ^ state.w88; // xor
        state.w104 = state.w5 & ~state.w43; // andn
        state.w104 = state.w118 ^ state.w104; // xor
        state.w104 = state.w121 & ~state.w104; // andn
        state.w129 = state.w129 & ~state.w43; // andn
        state.w129 = state.w135 ^ state.w129; // xor
        state.w135 = state.w43 | state.w5; // or
        state.w135 = state.w112 ^ state.w135; // xor
        state.w135 |= state.w121; // or
        state.w135 = state.w124 ^ state.w135; // xor
        state.w135 = state.w35 & state.w135; // and
        state.w135 = state.w140 ^ state.w135; // xor
        state.w135 = state.w27 & ~state.w135; // andn
        state.w159 = state.w43 | state.w159; // or
        state.w159 = state.w112 ^ state.w159; // xor
        state.w67 = state.w159 ^ state.w67; // xor
        state.w159 = state.w164 ^ state.w43; // xor
        state.w140 = state.w121 & state.w159; // and
        state.w140 = state.w56 ^ state.w140; // xor
        state.w56 = state.w159 ^ state.w121; // xor
        state.w74 = state.w56 ^ state.w74; // xor
        state.w135 = state.w74 ^ state.w135; // xor
        state.w135 = state.w135 ^ state.w86; // xor
        state.w159 = state.w121 & ~state.w159; // andn
        state.w159 = state.w129 ^ state.w159; // xor
        state.w159 = state.w35 & state.w159; // and
        state.w159 = state.w164 ^ state.w159; // xor
        state.w159 = state.w27 & ~state.w159; // andn
        state.w164 = state.w5 & ~state.w43; // andn
        // w5 ^ (w5 & ~w43) equals w5 & w43. With w5 = 1100 and w43 = 1010, the AND-NOT is 0100 and
        // the result is 1000.
        state.w164 = state.w5 ^ state.w164; // xor
        state.w104 = state.w164 ^ state.w104; // xor
        state.w104 = state.w35 & ~state.w104; // andn
        state.w104 = state.w67 ^ state.w104; // xor
        state.w159 = state.w104 ^ state.w159; // xor
        state.w46 ^= state.w159; // xor
        state.w159 = state.w43 | state.w51; // or
        state.w159 = state.w112 ^ state.w159; // xor
        state.w77 = state.w159 ^ state.w77; // xor
        state.w77 = state.w35 & ~state.w77; // andn
        state.w77 = state.w140 ^ state.w77; // xor
        state.w77 &= state.w27; // and
        state.w77 = state.w139 ^ state.w77; // xor
        state.w6 = state.w77 ^ state.w6; // xor
        state.w77 = state.w43 | state.w5; // or
        state.w141 = state.w77 ^ state.w141; // xor
        state.w118 = state.w118 & ~state.w43; // andn
        state.w118 = state.w35 & state.w118; // and
        state.w118 = state.w141 ^ state.w118; // xor
        state.w118 = state.w27 & state.w118; // and
        state.w118 = state.w88 ^ state.w118; // xor
        state.w20 ^= state.w118; // xor
        state.w89 = state.w26 & state.w89; // and
        state.w89 = state.w157 ^ state.w89; // xor
        state.w103 ^= state.w89; // xor
        state.w103 |= state.w105; // or
        state.w103 ^= state.w113; // xor
        state.w45 ^= state.w103; // xor
        // The updated w45 feeds the last steps. w113, w89 and w157 are not read again in this
        // method; they stay in the shared state.
        state.w103 = state.w45 | state.w29; // or
        state.w113 = state.w53 | state.w103; // or
        state.w113 ^= state.w29; // xor
        state.w89 = state.w53 | state.w45; // or
        // (w53 | w45) ^ w45 equals w53 & ~w45.
        state.w89 ^= state.w45; // xor
        state.w157 = state.w45 & ~state.w53; // andn
    }
}
