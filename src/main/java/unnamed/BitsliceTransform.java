/*
 * Evaluates a fixed, branch-free network of AND, OR, XOR and AND-NOT gates over the word fields of
 * one shared CipherState, and writes every gate result back into that same object. Java applies
 * these operators bitwise, so each bit position of the fields is an independent lane, and one call
 * processes as many parallel instances as a field has bits. An instance is bound to an existing
 * CipherState when it is built, and the work runs through BlockTransform's transform method.
 * Nothing is returned: callers see the effect only by reading the state afterwards. Many fields
 * serve as scratch between gates and are reassigned again and again, so the order of statements
 * fixes what each read sees.
 */
package unnamed;

/**
 * One pass of a bitsliced boolean gate network over the words held in {@link CipherState}.
 * Every statement is a single gate; the byte arrays handed to {@link #transform} are not read.
 */
final class BitsliceTransform implements BlockTransform {

  /**
   * The only object the gates read and write. The private constructor sets it and nothing in this
   * class reassigns it. The reference is stored, not copied, so every write a call makes is
   * visible to any other holder of the same CipherState, and a later call starts from the words
   * this one left.
   */
  private CipherState state;

  /**
   * Stores the reference as given, with no null check. A null state only shows up when transform
   * first dereferences it, which throws NullPointerException.
   */
  private BitsliceTransform(CipherState state) {
    this.state = state;
  }

  /**
   * The byte argument is dropped, so construction behaves exactly like the private constructor.
   * Two instances built with different byte values over the same state make identical updates.
   */
  BitsliceTransform(CipherState state, byte unused) {
    this(state);
  }

  /**
   * Runs every gate once, top to bottom, with no loops or branches, and either array argument may
   * be null because neither is dereferenced. The fields that are read before they are written act
   * as inputs. Results are folded into long-lived fields with XOR, so a repeated call starts from
   * the updated words rather than from the originals.
   */
  @Override
  public final void transform(byte[] in, byte[] out) {
    // The opening gates derive scratch words from s29, s45, s53 and s103 while s103 still holds
    // its entry value. s103 is read once more, in the gate that ORs it with s37, and is
    // overwritten only after that read. Moving these gates below that rewrite would change every
    // result that depends on them.
    state.s118 = state.s29 & ~(state.s45);
    state.s149 = state.s118 ^ state.s149;
    state.s118 = state.s53 | state.s45;
    state.s118 = state.s103 ^ state.s118;

    state.s88 = state.s45 ^ state.s29;
    state.s141 = state.s88 ^ state.s53;

    state.s77 = state.s88 & ~(state.s53);

    state.s139 = state.s45 & state.s29;
    state.s140 = state.s139 & ~(state.s53);
    // Two gates compute s139 AND s53. With s139=1 and s53=1, the AND-NOT gives 0 and the XOR gives
    // 1. With s139=1 and s53=0, it gives 1, then 0. With s139=0, both give 0.
    state.s140 = state.s139 ^ state.s140;

    state.s159 = state.s53 | state.s139;
    state.s159 = state.s103 ^ state.s159;

    // Repeats the OR that fed s159, because s159 has already been XORed with s103. s112 keeps the
    // plain OR for the later gate that ORs in s37.
    state.s112 = state.s53 | state.s139;

    state.s104 = state.s29 & ~(state.s139);
    state.s67 = state.s53 | state.s104;
    state.s67 = state.s103 ^ state.s67;

    // s139 AND NOT s53 is recomputed here, and again for s129, because s140's first-step value was
    // already overwritten by its XOR. Each copy is then XORed with a different word: s45 here, s29
    // for s129.
    state.s164 = state.s139 & ~(state.s53);
    state.s164 = state.s45 ^ state.s164;

    state.s129 = state.s139 & ~(state.s53);
    state.s129 = state.s29 ^ state.s129;

    // This group reads s82, s72, s117 and others as they stand at entry and folds its result into
    // s7 by XOR. The gates that follow read this updated s7 until s7 is folded a second time near
    // the end.
    state.s82 = state.s82 & ~(state.s34);
    state.s82 = state.s99 ^ state.s82;
    state.s72 = state.s34 | state.s72;
    state.s72 = state.s100 ^ state.s72;
    state.s72 = state.s50 & ~(state.s72);
    state.s72 = state.s82 ^ state.s72;
    state.s7 = state.s72 ^ state.s7;
    state.s72 = state.s26 & state.s34;
    state.s72 = state.s2 ^ state.s72;
    state.s133 = state.s72 ^ state.s133;
    state.s73 = state.s133 ^ state.s73;
    state.s85 = state.s73 ^ state.s85;
    // Each of these four XORs updates a long-lived word and also passes the running value on. So
    // s25 ends up XORed with s72 and with the entry values of s133, s73 and s85 combined.
    state.s25 = state.s85 ^ state.s25;
    state.s85 = state.s17 & ~(state.s25);
    // s73 and s133 receive the same OR. s73 keeps it for a later XOR with s86, while s133 is
    // reduced at once.
    state.s73 = state.s25 | state.s17;
    state.s133 = state.s25 | state.s17;
    // (s25 OR s17) XOR s17 equals s25 AND NOT s17. With s25=1 and s17=0 the result is 1. With
    // s25=1 and s17=1 it is 1 XOR 1 = 0. With s25=0 it is s17 XOR s17 = 0. The next two gates
    // clear every lane where s33 is 0 or s9 is 1.
    state.s133 = state.s17 ^ state.s133;
    state.s133 = state.s33 & ~(state.s133);
    state.s133 = state.s133 & ~(state.s9);
    state.s106 = state.s25 | state.s106;
    state.s117 = state.s117 & ~(state.s34);
    state.s117 = state.s155 ^ state.s117;
    state.s132 = state.s117 ^ state.s132;
    // s57 is folded here and again much later. The gates in between use this intermediate s57, and
    // only the gates after the second fold see the final one.
    state.s57 = state.s132 ^ state.s57;
    state.s132 = state.s57 & state.s41;
    state.s147 = state.s132 ^ state.s147;
    // s3, and s41 in the gate above, are read here with their entry values. Both are folded only
    // further down, so any read placed after those folds would see different bits.
    state.s147 = state.s147 | state.s3;
    state.s147 = state.s57 ^ state.s147;
    state.s117 = state.s33 & state.s132;
    state.s117 = state.s132 ^ state.s117;
    state.s102 = state.s117 ^ state.s102;
    state.s102 = state.s25 | state.s102;
    state.s117 = state.s41 & ~(state.s132);
    // s155 and s72 both take s33 AND NOT s117. s72 is narrowed by s3 at once, while s155 waits
    // until it is XORed with s66.
    state.s155 = state.s33 & ~(state.s117);
    state.s72 = state.s33 & ~(state.s117);
    state.s72 = state.s3 & ~(state.s72);
    state.s82 = state.s117 ^ state.s33;
    state.s100 = state.s41 & ~(state.s57);
    state.s100 = state.s33 & state.s100;
    state.s99 = state.s3 & ~(state.s100);
    state.s119 = state.s57 ^ state.s119;
    state.s74 = state.s119 | state.s3;
    state.s74 = state.s25 | state.s74;
    state.s74 = state.s119 ^ state.s74;
    state.s74 = state.s49 | state.s74;
    state.s119 = state.s33 & state.s57;
    state.s56 = state.s119 & ~(state.s3);
    state.s124 = state.s57 & ~(state.s41);
    state.s154 = state.s124 ^ state.s154;
    state.s124 = state.s3 & state.s154;
    state.s124 = state.s25 | state.s124;
    state.s138 = state.s57 | state.s41;
    state.s66 = state.s138 ^ state.s66;
    state.s72 = state.s66 ^ state.s72;
    state.s102 = state.s72 ^ state.s102;
    state.s99 = state.s138 ^ state.s99;
    state.s99 = state.s99 & ~(state.s25);
    state.s72 = state.s3 & ~(state.s57);
    state.s66 = state.s57 ^ state.s41;
    state.s81 = state.s33 & state.s66;
    state.s81 = state.s117 ^ state.s81;
    state.s81 = state.s3 & ~(state.s81);
    state.s81 = state.s119 ^ state.s81;
    state.s81 = state.s81 & ~(state.s25);
    state.s81 = state.s56 ^ state.s81;
    // s81 is a chain in which each step either masks with AND or AND-NOT, or merges with OR or
    // XOR. It ends by XORing in s102 and folding into s105. s105 is later read as a mask on
    // several terms derived from s26.
    state.s81 = state.s49 | state.s81;
    state.s81 = state.s102 ^ state.s81;
    state.s105 = state.s81 ^ state.s105;
    state.s143 = state.s66 ^ state.s143;
    state.s143 = state.s143 ^ state.s3;
    state.s155 = state.s66 ^ state.s155;
    state.s155 = state.s155 & ~(state.s3);
    state.s155 = state.s82 ^ state.s155;
    state.s106 = state.s155 ^ state.s106;
    state.s155 = state.s3 & state.s66;
    state.s155 = state.s82 ^ state.s155;
    state.s99 = state.s155 ^ state.s99;
    state.s155 = state.s33 & state.s66;
    state.s155 = state.s132 ^ state.s155;
    state.s155 = state.s155 | state.s3;
    state.s155 = state.s154 ^ state.s155;
    state.s124 = state.s155 ^ state.s124;
    state.s124 = state.s124 & ~(state.s49);
    state.s124 = state.s106 ^ state.s124;
    // s0 is folded here and is read as a mask from now on, in the s62 gates and in the s32 and s24
    // stretches below.
    state.s0 = state.s124 ^ state.s0;
    state.s124 = state.s33 & ~(state.s66);
    state.s124 = state.s138 ^ state.s124;
    state.s124 = state.s124 | state.s3;
    state.s124 = state.s100 ^ state.s124;
    state.s124 = state.s124 & ~(state.s25);
    state.s124 = state.s143 ^ state.s124;
    state.s74 = state.s124 ^ state.s74;
    state.s14 = state.s74 ^ state.s14;
    state.s144 = state.s66 ^ state.s144;
    state.s72 = state.s144 ^ state.s72;
    state.s72 = state.s25 | state.s72;
    state.s72 = state.s147 ^ state.s72;
    state.s72 = state.s72 | state.s49;
    state.s72 = state.s99 ^ state.s72;
    // s36 is updated and then ORed with s6. s72 keeps s6 OR s36 untouched until it is XORed with
    // s59 in the s44 stretch.
    state.s36 = state.s72 ^ state.s36;
    state.s72 = state.s6 | state.s36;
    // A new group starts from s59, s130, s18 and s48. At this point s48 still holds its value from
    // before the call; the method's last write to s48 stores s39 AND s31, so after an earlier call
    // that is what arrives here.
    state.s59 = state.s130 | state.s59;
    state.s59 = state.s18 ^ state.s59;
    state.s48 = state.s59 ^ state.s48;
    // From here s48 acts as a selector: s70, s150, s131 and s93 are each combined with it through
    // AND or AND-NOT before being XORed with another word.
    state.s70 = state.s70 & state.s48;
    state.s70 = state.s123 ^ state.s70;
    state.s150 = state.s48 & ~(state.s150);
    state.s150 = state.s122 ^ state.s150;
    state.s150 = state.s150 & ~(state.s86);
    state.s131 = state.s48 & ~(state.s131);
    state.s131 = state.s153 ^ state.s131;
    state.s93 = state.s48 & ~(state.s93);
    state.s93 = state.s114 ^ state.s93;
    state.s93 = state.s86 | state.s93;
    state.s93 = state.s70 ^ state.s93;
    // s37 is folded here. Many of the following gates up to the s4 fold mix s37 with words
    // prepared by the opening gates.
    state.s37 = state.s93 ^ state.s37;
    state.s93 = state.s37 | state.s103;
    state.s93 = state.s157 ^ state.s93;
    state.s93 = state.s7 & ~(state.s93);
    // s141 still holds s88 XOR s53 from the opening gates. It absorbs s37 here and is later
    // combined into s140.
    state.s141 = state.s141 ^ state.s37;
    state.s157 = state.s37 & ~(state.s146);
    state.s157 = state.s140 ^ state.s157;
    state.s70 = state.s157 & state.s7;
    state.s70 = state.s157 ^ state.s70;
    state.s70 = state.s61 & ~(state.s70);
    state.s112 = state.s37 | state.s112;
    state.s112 = state.s77 ^ state.s112;
    state.s112 = state.s7 & state.s112;
    state.s159 = state.s159 & ~(state.s37);
    state.s159 = state.s89 ^ state.s159;
    state.s159 = state.s7 & ~(state.s159);
    state.s118 = state.s37 & ~(state.s118);
    state.s118 = state.s146 ^ state.s118;
    state.s159 = state.s118 ^ state.s159;
    state.s158 = state.s158 & ~(state.s37);
    state.s158 = state.s53 ^ state.s158;
    state.s93 = state.s158 ^ state.s93;
    state.s93 = state.s61 & state.s93;
    state.s140 = state.s140 & ~(state.s37);
    state.s140 = state.s139 ^ state.s140;
    state.s140 = state.s7 & ~(state.s140);
    state.s140 = state.s141 ^ state.s140;
    state.s93 = state.s140 ^ state.s93;
    state.s2 = state.s93 ^ state.s2;
    // s93, s140 and s158 all start as s135 OR s2, and each copy is later rewritten its own way:
    // XOR with s159, XOR with s24, and use as an AND-NOT mask on s149. s118 becomes (s2 OR s135)
    // XOR s135, which is s2 AND NOT s135.
    state.s93 = state.s135 | state.s2;
    state.s140 = state.s135 | state.s2;
    state.s141 = state.s135 & ~(state.s2);
    state.s158 = state.s135 | state.s2;
    state.s118 = state.s2 | state.s135;
    state.s118 = state.s135 ^ state.s118;
    // s103 is rewritten only here, after every gate that needed its entry value.
    state.s103 = state.s37 | state.s103;
    state.s103 = state.s149 ^ state.s103;
    state.s67 = state.s37 | state.s67;
    state.s67 = state.s146 ^ state.s67;
    state.s112 = state.s67 ^ state.s112;
    state.s67 = state.s21 & ~(state.s37);
    state.s146 = state.s146 & ~(state.s37);
    state.s146 = state.s164 ^ state.s146;
    // These gates mix s37 with s5 and s21, where s5 still holds its entry value. s164, s89, s114
    // and s157 are reused for several different sub-terms, so each read depends on the most recent
    // write above it.
    state.s164 = state.s37 | state.s5;
    state.s149 = state.s21 & state.s164;
    state.s89 = state.s21 & state.s164;
    state.s164 = state.s164 & ~(state.s5);
    state.s149 = state.s164 ^ state.s149;
    state.s149 = state.s29 & ~(state.s149);
    state.s164 = state.s21 & ~(state.s37);
    state.s157 = state.s21 & state.s37;
    state.s114 = state.s5 & ~(state.s37);
    state.s89 = state.s114 ^ state.s89;
    state.s101 = state.s89 ^ state.s101;
    state.s101 = state.s84 & state.s101;
    state.s114 = state.s21 & state.s114;
    state.s114 = state.s5 ^ state.s114;
    state.s89 = state.s37 & state.s5;
    state.s157 = state.s89 ^ state.s157;
    state.s157 = state.s29 & ~(state.s157);
    state.s157 = state.s114 ^ state.s157;
    state.s153 = state.s21 & state.s89;
    state.s153 = state.s29 & ~(state.s153);
    state.s153 = state.s120 ^ state.s153;
    state.s101 = state.s153 ^ state.s101;
    // The same value is split two ways: s153 takes it ORed with s121 and s101 takes it ANDed with
    // s121, before each is finished separately.
    state.s153 = state.s101 | state.s121;
    state.s101 = state.s121 & state.s101;
    state.s120 = state.s21 & ~(state.s89);
    state.s120 = state.s29 & ~(state.s120);
    state.s122 = state.s21 & ~(state.s89);
    state.s122 = state.s37 ^ state.s122;
    state.s96 = state.s122 ^ state.s96;
    state.s96 = state.s84 & ~(state.s96);
    state.s164 = state.s89 ^ state.s164;
    state.s122 = state.s29 & state.s164;
    state.s122 = state.s114 ^ state.s122;
    state.s122 = state.s84 & ~(state.s122);
    state.s164 = state.s29 & state.s164;
    state.s89 = state.s5 & ~(state.s89);
    state.s67 = state.s89 ^ state.s67;
    state.s164 = state.s67 ^ state.s164;
    state.s164 = state.s84 & ~(state.s164);
    state.s164 = state.s157 ^ state.s164;
    state.s89 = state.s21 & ~(state.s89);
    state.s89 = state.s37 ^ state.s89;
    state.s149 = state.s89 ^ state.s149;
    state.s96 = state.s149 ^ state.s96;
    state.s149 = state.s96 | state.s121;
    state.s149 = state.s164 ^ state.s149;
    // s149 now includes the current s48 by XOR. From here it serves as the AND-NOT mask or OR term
    // for the s24 stretch and is not rewritten again in this call.
    state.s149 = state.s149 ^ state.s48;
    state.s158 = state.s149 & ~(state.s158);
    state.s96 = state.s121 & state.s96;
    state.s96 = state.s164 ^ state.s96;
    state.s34 = state.s96 ^ state.s34;
    state.s96 = state.s118 & ~(state.s34);
    state.s120 = state.s89 ^ state.s120;
    state.s122 = state.s120 ^ state.s122;
    state.s101 = state.s122 ^ state.s101;
    // s52 and s62 are folded from the two s121 branches. s153 then becomes s0 OR s62: where s0=1
    // the XOR returns 1, and where s0=0 it returns s62 AND NOT 0, which is s62.
    state.s52 = state.s101 ^ state.s52;
    state.s153 = state.s122 ^ state.s153;
    state.s62 = state.s153 ^ state.s62;
    state.s153 = state.s62 & ~(state.s0);
    state.s153 = state.s0 ^ state.s153;
    state.s122 = state.s62 & state.s0;
    state.s88 = state.s37 | state.s88;
    state.s88 = state.s129 ^ state.s88;
    state.s88 = state.s7 & ~(state.s88);
    state.s88 = state.s146 ^ state.s88;
    state.s70 = state.s88 ^ state.s70;
    state.s22 = state.s70 ^ state.s22;

    state.s98 = state.s37 | state.s98;
    state.s98 = state.s77 ^ state.s98;
    state.s98 = state.s7 & ~(state.s98);
    state.s98 = state.s104 ^ state.s98;
    state.s98 = state.s61 & ~(state.s98);
    state.s98 = state.s112 ^ state.s98;
    // After the fold into s4, the next gates list the lane-wise combinations of s4 and s20: both
    // set, only s20, only s4, either, and differing. s101 is (s20 OR s4) AND NOT s20, which
    // reduces to s4 AND NOT s20, the same value as s104.
    state.s4 = state.s98 ^ state.s4;

    state.s98 = state.s4 & state.s20;
    state.s112 = state.s20 & ~(state.s98);

    state.s104 = state.s4 & ~(state.s20);
    state.s77 = state.s104 & ~(state.s36);

    state.s70 = state.s20 & ~(state.s4);
    state.s88 = state.s36 & state.s70;

    state.s146 = state.s4 ^ state.s20;

    state.s129 = state.s20 | state.s4;
    state.s101 = state.s129 & ~(state.s20);

    state.s139 = state.s37 | state.s139;
    state.s139 = state.s113 ^ state.s139;
    state.s139 = state.s139 & state.s7;
    state.s139 = state.s103 ^ state.s139;
    state.s139 = state.s139 & state.s61;
    state.s139 = state.s159 ^ state.s139;

    state.s16 = state.s139 ^ state.s16;

    state.s107 = state.s48 & ~(state.s107);
    state.s107 = state.s13 ^ state.s107;
    state.s107 = state.s86 | state.s107;
    state.s111 = state.s48 & state.s111;
    state.s111 = state.s110 ^ state.s111;
    state.s150 = state.s111 ^ state.s150;
    // s15 is folded, XORed with s39 and masked by s31 to update s71. s39 and s31 still hold their
    // entry values here, because both are folded much later.
    state.s15 = state.s150 ^ state.s15;

    state.s150 = state.s15 ^ state.s39;
    state.s111 = state.s150 & state.s31;
    state.s111 = state.s151 ^ state.s111;
    state.s71 = state.s111 ^ state.s71;

    state.s111 = state.s15 & ~(state.s61);
    state.s151 = state.s61 | state.s111;
    state.s151 = state.s151 & ~(state.s39);

    state.s110 = state.s111 & ~(state.s39);
    // (s111 AND NOT s39) XOR s111 equals s111 AND s39. Lanes with s39=1 give 0 XOR s111, and lanes
    // with s39=0 give s111 XOR s111, which is 0.
    state.s110 = state.s111 ^ state.s110;
    state.s110 = state.s110 & state.s31;

    state.s13 = state.s111 ^ state.s39;
    state.s13 = state.s31 & state.s13;

    state.s111 = state.s39 | state.s111;
    state.s139 = state.s15 ^ state.s61;
    state.s136 = state.s139 ^ state.s136;
    state.s159 = state.s15 & ~(state.s39);
    state.s68 = state.s159 ^ state.s68;
    state.s68 = state.s68 & ~(state.s23);
    // The same value as the s159 gate just above. It is recomputed because that result was
    // consumed by the fold into s68 in between.
    state.s159 = state.s15 & ~(state.s39);
    state.s159 = state.s139 ^ state.s159;
    state.s159 = state.s159 & state.s31;
    state.s159 = state.s151 ^ state.s159;
    state.s159 = state.s23 | state.s159;
    state.s151 = state.s15 | state.s61;
    state.s103 = state.s31 & ~(state.s151);
    state.s103 = state.s150 ^ state.s103;
    state.s79 = state.s103 ^ state.s79;
    state.s151 = state.s39 | state.s151;
    state.s151 = state.s15 ^ state.s151;

    state.s103 = state.s61 & ~(state.s15);
    state.s150 = state.s61 & ~(state.s103);
    state.s150 = state.s39 | state.s150;
    state.s150 = state.s103 ^ state.s150;
    state.s150 = state.s31 & state.s150;
    state.s150 = state.s139 ^ state.s150;
    state.s160 = state.s150 ^ state.s160;
    state.s76 = state.s103 ^ state.s76;
    state.s76 = state.s76 & ~(state.s23);
    state.s76 = state.s110 ^ state.s76;
    state.s76 = state.s7 & ~(state.s76);
    state.s76 = state.s79 ^ state.s76;
    state.s32 = state.s76 ^ state.s32;

    // s32 is paired with s16 and s0. s79 is s32 AND NOT (s32 AND NOT s16), which reduces to s32
    // AND s16, the same as s150. s89 is (s16 AND NOT s32) OR s32, which reduces to s16 OR s32, the
    // same as s113.
    state.s76 = state.s32 & ~(state.s16);
    state.s79 = state.s32 & ~(state.s76);
    state.s110 = state.s0 | state.s32;
    state.s150 = state.s32 & state.s16;
    state.s139 = state.s150 & state.s0;

    state.s113 = state.s16 | state.s32;
    state.s120 = state.s16 & ~(state.s32);
    state.s89 = state.s120 | state.s32;
    state.s164 = state.s16 ^ state.s32;
    state.s157 = state.s0 | state.s164;

    state.s103 = state.s39 | state.s103;
    state.s13 = state.s103 ^ state.s13;
    state.s142 = state.s13 ^ state.s142;
    state.s142 = state.s7 & state.s142;
    state.s142 = state.s160 ^ state.s142;
    // s50 is folded here and is later read as the enable for several terms in the s26 stretch.
    state.s50 = state.s142 ^ state.s50;

    state.s142 = state.s15 & state.s61;
    state.s111 = state.s142 ^ state.s111;
    state.s111 = state.s31 | state.s111;
    state.s111 = state.s128 ^ state.s111;
    state.s94 = state.s111 ^ state.s94;
    state.s94 = state.s94 & state.s7;
    state.s94 = state.s71 ^ state.s94;
    state.s28 = state.s94 ^ state.s28;

    // The new s28 is combined with s6 and s36. s160 and s128 both end up as s6 AND NOT s28 AND NOT
    // s36, and s13 keeps s6 AND NOT s28 before that narrowing.
    state.s94 = state.s28 | state.s6;
    state.s94 = state.s36 & ~(state.s94);
    state.s71 = state.s28 | state.s36;
    state.s111 = state.s28 | state.s6;

    state.s128 = state.s6 & ~(state.s28);
    state.s160 = state.s128 & ~(state.s36);

    state.s128 = state.s128 & ~(state.s36);

    state.s13 = state.s6 & ~(state.s28);
    state.s142 = state.s142 & ~(state.s39);
    state.s103 = state.s142 & state.s31;
    state.s103 = state.s136 ^ state.s103;
    state.s68 = state.s103 ^ state.s68;
    state.s68 = state.s7 & ~(state.s68);
    state.s142 = state.s31 & ~(state.s142);
    state.s142 = state.s151 ^ state.s142;
    state.s159 = state.s142 ^ state.s159;
    state.s68 = state.s159 ^ state.s68;
    state.s54 = state.s68 ^ state.s54;
    state.s68 = state.s54 & ~(state.s0);

    // s115 starts from its entry value under the s48 selector, and the result reaches s19 through
    // s107.
    state.s115 = state.s48 & ~(state.s115);
    state.s115 = state.s95 ^ state.s115;
    state.s107 = state.s115 ^ state.s107;
    state.s19 = state.s107 ^ state.s19;
    state.s107 = state.s3 & ~(state.s19);
    state.s107 = state.s134 ^ state.s107;
    state.s107 = state.s107 & ~(state.s11);

    state.s162 = state.s19 | state.s162;
    state.s162 = state.s91 ^ state.s162;
    state.s162 = state.s162 ^ state.s11;

    state.s115 = state.s92 & ~(state.s19);
    state.s115 = state.s116 ^ state.s115;
    state.s95 = state.s19 | state.s91;
    state.s95 = state.s3 ^ state.s95;
    state.s108 = state.s95 ^ state.s108;

    state.s95 = state.s35 & ~(state.s19);
    state.s95 = state.s92 ^ state.s95;
    state.s95 = state.s95 & state.s11;

    state.s159 = state.s19 | state.s35;
    state.s159 = state.s91 ^ state.s159;
    state.s159 = state.s11 | state.s159;

    state.s142 = state.s19 | state.s35;
    state.s151 = state.s116 ^ state.s19;
    state.s151 = state.s11 & ~(state.s151);
    state.s151 = state.s142 ^ state.s151;
    state.s151 = state.s57 | state.s151;

    state.s142 = state.s3 & ~(state.s19);
    state.s142 = state.s11 | state.s142;
    state.s103 = state.s134 & ~(state.s19);
    state.s103 = state.s134 ^ state.s103;
    state.s126 = state.s103 ^ state.s126;
    state.s126 = state.s57 | state.s126;

    state.s107 = state.s103 ^ state.s107;
    state.s107 = state.s57 | state.s107;

    state.s95 = state.s103 ^ state.s95;
    state.s95 = state.s95 & ~(state.s57);
    state.s95 = state.s19 ^ state.s95;
    state.s95 = state.s27 & ~(state.s95);

    state.s161 = state.s103 ^ state.s161;

    state.s103 = state.s11 | state.s19;
    state.s151 = state.s103 ^ state.s151;
    state.s151 = state.s27 & ~(state.s151);

    state.s103 = state.s116 & ~(state.s19);
    state.s103 = state.s35 ^ state.s103;
    state.s103 = state.s103 & state.s11;
    state.s103 = state.s35 ^ state.s103;
    state.s103 = state.s57 | state.s103;

    state.s136 = state.s19 | state.s91;

    // s134 is overwritten only after every gate that needed its entry value has run: the AND-NOT
    // with s19 and the XOR that builds s103.
    state.s134 = state.s134 & ~(state.s19);
    state.s134 = state.s92 ^ state.s134;
    state.s75 = state.s134 ^ state.s75;
    state.s75 = state.s75 & ~(state.s57);
    state.s75 = state.s162 ^ state.s75;

    // s125 is read here before anything in this call writes it. After an earlier call it therefore
    // holds s39 AND NOT s31, as left by that call's closing gates.
    state.s162 = state.s125 & ~(state.s19);
    state.s162 = state.s3 ^ state.s162;
    state.s162 = state.s162 & state.s11;
    state.s162 = state.s136 ^ state.s162;

    state.s126 = state.s162 ^ state.s126;
    state.s116 = state.s116 & ~(state.s19);
    state.s116 = state.s91 ^ state.s116;
    // s91 is replaced only after its entry value has fed the s162, s95, s159, s136 and s116 gates.
    // Like s125, that entry value is what an earlier call's closing gates stored.
    state.s91 = state.s11 & ~(state.s116);
    state.s91 = state.s115 ^ state.s91;
    state.s103 = state.s91 ^ state.s103;
    state.s151 = state.s103 ^ state.s151;
    state.s42 = state.s151 ^ state.s42;

    state.s142 = state.s116 ^ state.s142;
    state.s107 = state.s142 ^ state.s107;
    state.s95 = state.s107 ^ state.s95;
    state.s38 = state.s95 ^ state.s38;

    state.s163 = state.s19 | state.s163;
    state.s163 = state.s125 ^ state.s163;
    state.s159 = state.s163 ^ state.s159;
    state.s159 = state.s159 & ~(state.s57);
    state.s159 = state.s161 ^ state.s159;
    state.s159 = state.s27 & ~(state.s159);
    state.s159 = state.s126 ^ state.s159;
    state.s24 = state.s159 ^ state.s24;

    // s24 is now combined with s2, s135 and s149. s159 collects ORs of s2 OR s24, s135 and s149,
    // and is narrowed by s32 only after being XORed with s89.
    state.s159 = state.s2 | state.s24;
    state.s93 = state.s159 ^ state.s93;
    state.s158 = state.s93 ^ state.s158;
    state.s158 = state.s32 & ~(state.s158);
    state.s159 = state.s135 | state.s159;
    state.s159 = state.s149 | state.s159;

    state.s89 = state.s24 & state.s89;
    state.s89 = state.s32 ^ state.s89;
    state.s126 = state.s135 | state.s24;
    state.s161 = state.s24 & state.s120;
    // s125 is s2 XOR s24, set in lanes where exactly one of them is set. s142 also XORs in s135,
    // and s107 and s116 mask it with NOT s135.
    state.s125 = state.s2 ^ state.s24;
    state.s95 = state.s149 | state.s125;
    state.s107 = state.s125 & ~(state.s135);
    state.s107 = state.s2 ^ state.s107;
    state.s142 = state.s125 ^ state.s135;
    state.s116 = state.s125 & ~(state.s135);

    state.s151 = state.s24 & state.s32;
    state.s151 = state.s0 | state.s151;
    state.s151 = state.s89 ^ state.s151;

    state.s89 = state.s2 & ~(state.s24);
    state.s103 = state.s89 & ~(state.s135);
    state.s103 = state.s103 & ~(state.s149);
    state.s159 = state.s89 ^ state.s159;
    state.s159 = state.s32 & ~(state.s159);
    state.s91 = state.s89 | state.s24;
    state.s115 = state.s91 ^ state.s135;

    state.s103 = state.s115 ^ state.s103;
    state.s89 = state.s89 & ~(state.s149);
    state.s89 = state.s93 ^ state.s89;
    state.s89 = state.s32 & state.s89;
    state.s89 = state.s103 ^ state.s89;
    state.s103 = state.s24 & state.s2;
    state.s93 = state.s103 & ~(state.s149);
    state.s93 = state.s107 ^ state.s93;
    state.s93 = state.s32 & ~(state.s93);
    state.s115 = state.s103 & ~(state.s135);
    state.s115 = state.s103 ^ state.s115;
    state.s95 = state.s115 ^ state.s95;
    state.s95 = state.s32 & ~(state.s95);
    state.s115 = state.s115 & ~(state.s149);

    state.s115 = state.s126 ^ state.s115;
    state.s93 = state.s115 ^ state.s93;
    state.s103 = state.s149 | state.s103;
    state.s103 = state.s142 ^ state.s103;
    state.s159 = state.s103 ^ state.s159;

    state.s103 = state.s164 ^ state.s24;
    state.s142 = state.s24 & ~(state.s120);
    state.s142 = state.s150 ^ state.s142;
    state.s115 = state.s24 & state.s150;
    state.s157 = state.s115 ^ state.s157;
    state.s115 = state.s24 & ~(state.s135);

    state.s140 = state.s24 ^ state.s140;
    state.s126 = state.s149 & ~(state.s140);
    state.s126 = state.s107 ^ state.s126;
    state.s95 = state.s126 ^ state.s95;
    state.s126 = state.s24 & ~(state.s164);
    state.s126 = state.s164 ^ state.s126;

    state.s113 = state.s24 & ~(state.s113);
    state.s113 = state.s120 ^ state.s113;

    // s107 is s24 AND NOT s2, and s162 is s24 AND NOT s107, which reduces to s24 AND s2. With
    // s24=1 and s2=1, s107 is 0 and s162 is 1. With s24=1 and s2=0, s107 is 1 and s162 is 0.
    state.s107 = state.s24 & ~(state.s2);
    state.s162 = state.s24 & ~(state.s107);
    state.s136 = state.s135 | state.s162;
    state.s136 = state.s125 ^ state.s136;
    state.s136 = state.s136 & ~(state.s149);
    state.s136 = state.s140 ^ state.s136;
    state.s158 = state.s136 ^ state.s158;
    state.s116 = state.s162 ^ state.s116;
    state.s115 = state.s162 ^ state.s115;
    state.s162 = state.s107 & ~(state.s135);
    state.s162 = state.s107 ^ state.s162;
    state.s136 = state.s32 & ~(state.s162);
    state.s140 = state.s135 | state.s107;
    state.s140 = state.s107 ^ state.s140;
    state.s140 = state.s149 & ~(state.s140);
    state.s140 = state.s125 ^ state.s140;
    state.s136 = state.s140 ^ state.s136;
    state.s140 = state.s149 | state.s107;
    state.s140 = state.s115 ^ state.s140;
    state.s140 = state.s32 & state.s140;
    state.s140 = state.s162 ^ state.s140;
    state.s107 = state.s135 | state.s107;
    state.s107 = state.s91 ^ state.s107;
    state.s107 = state.s149 | state.s107;
    state.s107 = state.s116 ^ state.s107;
    // s32 is XORed into s107 here. The value then stays untouched until the s40 gates use it to
    // update s37.
    state.s107 = state.s107 ^ state.s32;

    // This stretch builds, mostly from s24, s32, s16 and s0, the terms that the s8 gates further
    // down pair with s62. None of them may be overwritten before those gates read them.
    state.s116 = state.s24 & ~(state.s76);
    state.s116 = state.s79 ^ state.s116;
    state.s91 = state.s0 | state.s116;
    state.s91 = state.s113 ^ state.s91;
    state.s116 = state.s0 | state.s116;
    state.s116 = state.s76 ^ state.s116;

    state.s113 = state.s24 & ~(state.s32);
    state.s113 = state.s120 ^ state.s113;
    state.s113 = state.s0 | state.s113;
    state.s113 = state.s142 ^ state.s113;
    state.s79 = state.s24 & ~(state.s79);
    state.s79 = state.s164 ^ state.s79;
    state.s79 = state.s0 | state.s79;
    state.s79 = state.s161 ^ state.s79;
    state.s161 = state.s24 & ~(state.s32);
    state.s161 = state.s32 ^ state.s161;
    state.s164 = state.s161 & ~(state.s0);
    state.s164 = state.s24 ^ state.s164;

    state.s161 = state.s0 | state.s161;
    state.s76 = state.s24 & state.s76;
    state.s76 = state.s32 ^ state.s76;
    state.s161 = state.s76 ^ state.s161;

    state.s142 = state.s0 | state.s76;
    state.s142 = state.s103 ^ state.s142;
    state.s120 = state.s24 & ~(state.s32);
    state.s120 = state.s0 | state.s120;
    state.s120 = state.s126 ^ state.s120;

    state.s150 = state.s24 & state.s150;
    state.s150 = state.s16 ^ state.s150;
    state.s150 = state.s0 & state.s150;
    state.s150 = state.s103 ^ state.s150;

    state.s87 = state.s163 ^ state.s87;
    state.s87 = state.s57 | state.s87;
    state.s87 = state.s108 ^ state.s87;
    state.s87 = state.s87 & state.s27;
    state.s87 = state.s75 ^ state.s87;
    state.s44 = state.s87 ^ state.s44;
    // s44 and s6 are tabulated: s87 is s44 AND NOT s6, s75 is s6 AND NOT s44, s103 is their XOR,
    // and s162 is their AND. s108 reduces to s75 AND s28 by the same two-gate pattern used
    // earlier.
    state.s87 = state.s44 & ~(state.s6);
    state.s75 = state.s6 & ~(state.s44);

    state.s108 = state.s75 & ~(state.s28);
    state.s108 = state.s75 ^ state.s108;
    state.s108 = state.s108 & ~(state.s36);
    state.s75 = state.s75 & ~(state.s28);
    state.s75 = state.s87 ^ state.s75;
    // s163 and s75 receive the same value, s75 AND NOT s36. Each is later XORed with a different
    // word.
    state.s163 = state.s75 & ~(state.s36);

    state.s75 = state.s75 & ~(state.s36);

    state.s103 = state.s44 ^ state.s6;
    state.s126 = state.s103 & ~(state.s28);
    state.s162 = state.s44 & state.s6;
    state.s115 = state.s6 & ~(state.s162);
    state.s71 = state.s115 ^ state.s71;
    state.s125 = state.s28 | state.s115;
    state.s125 = state.s87 ^ state.s125;
    state.s125 = state.s125 ^ state.s36;
    state.s111 = state.s115 ^ state.s111;
    state.s134 = state.s111 & ~(state.s36);
    state.s75 = state.s111 ^ state.s75;

    state.s13 = state.s162 ^ state.s13;
    state.s160 = state.s13 ^ state.s160;

    state.s92 = state.s162 & ~(state.s28);
    state.s92 = state.s92 & ~(state.s36);
    state.s92 = state.s115 ^ state.s92;
    state.s115 = state.s28 | state.s162;

    state.s67 = state.s6 | state.s44;
    state.s114 = state.s67 & ~(state.s28);
    state.s123 = state.s28 | state.s67;
    // (s28 OR s67) XOR s67 is s28 AND NOT s67, which then has s36 XORed in.
    state.s123 = state.s67 ^ state.s123;
    state.s123 = state.s123 ^ state.s36;
    state.s59 = state.s28 | state.s67;
    state.s59 = state.s87 ^ state.s59;
    // s72 still holds s6 OR s36. XORing s59 into it starts a term that is finished with s60 and
    // s52 just before the fold into s23.
    state.s72 = state.s59 ^ state.s72;
    state.s59 = state.s67 & ~(state.s28);
    state.s59 = state.s162 ^ state.s59;
    state.s59 = state.s59 & ~(state.s36);
    state.s87 = state.s67 & ~(state.s6);
    state.s163 = state.s87 ^ state.s163;
    state.s126 = state.s87 ^ state.s126;
    state.s128 = state.s126 ^ state.s128;
    state.s126 = state.s36 & ~(state.s126);
    state.s126 = state.s111 ^ state.s126;
    state.s111 = state.s28 | state.s87;
    state.s111 = state.s162 ^ state.s111;
    state.s134 = state.s111 ^ state.s134;
    state.s114 = state.s87 ^ state.s114;
    state.s114 = state.s36 | state.s114;
    state.s114 = state.s13 ^ state.s114;
    state.s67 = state.s28 | state.s67;
    state.s67 = state.s103 ^ state.s67;
    state.s59 = state.s67 ^ state.s59;

    // s48 is overwritten here from s78 and s69, which still hold their entry values; both are
    // rewritten just below. The chain ends by folding into s1.
    state.s48 = state.s78 & state.s48;
    state.s48 = state.s69 ^ state.s48;
    state.s86 = state.s48 | state.s86;
    state.s86 = state.s131 ^ state.s86;
    state.s1 = state.s86 ^ state.s1;
    // s1 and s17 now drive terms with s25, s33, s9 and s63. Later, s86 takes s33 AND s73 before
    // s73 is overwritten with s33 AND NOT s73, so that pair must keep its order.
    state.s86 = state.s17 & state.s1;
    state.s131 = state.s17 & ~(state.s86);
    state.s131 = state.s25 | state.s131;
    state.s131 = state.s33 & state.s131;
    state.s73 = state.s86 ^ state.s73;
    state.s73 = state.s33 & ~(state.s73);
    state.s133 = state.s73 ^ state.s133;
    state.s133 = state.s63 | state.s133;
    state.s73 = state.s86 & ~(state.s25);
    state.s73 = state.s86 ^ state.s73;
    state.s86 = state.s33 & state.s73;
    state.s73 = state.s33 & ~(state.s73);
    state.s48 = state.s1 ^ state.s17;
    state.s69 = state.s25 | state.s48;
    state.s78 = state.s25 | state.s48;
    // s69 and s78 both get s25 OR s48. s78 is then XORed with s48, which leaves s25 AND NOT s48.
    state.s78 = state.s48 ^ state.s78;
    state.s78 = state.s33 & ~(state.s78);

    state.s67 = state.s48 & ~(state.s25);
    state.s67 = state.s48 ^ state.s67;
    state.s86 = state.s67 ^ state.s86;
    state.s131 = state.s67 ^ state.s131;
    state.s85 = state.s48 ^ state.s85;
    state.s78 = state.s85 ^ state.s78;
    state.s78 = state.s9 | state.s78;
    state.s78 = state.s131 ^ state.s78;
    state.s78 = state.s63 | state.s78;

    state.s131 = state.s33 & state.s85;

    // s85 is narrowed only after s131 has read its full value, so these two gates cannot be
    // swapped.
    state.s85 = state.s85 & ~(state.s33);

    state.s48 = state.s25 | state.s48;
    state.s48 = state.s1 ^ state.s48;
    state.s67 = state.s1 & ~(state.s17);
    state.s67 = state.s67 ^ state.s25;
    state.s85 = state.s67 ^ state.s85;

    state.s103 = state.s25 | state.s1;
    state.s103 = state.s33 & ~(state.s103);
    state.s103 = state.s48 ^ state.s103;
    state.s103 = state.s103 & ~(state.s9);

    state.s48 = state.s1 | state.s17;
    state.s13 = state.s33 & state.s48;
    state.s13 = state.s67 ^ state.s13;
    state.s103 = state.s13 ^ state.s103;
    state.s48 = state.s48 & ~(state.s17);
    state.s131 = state.s48 ^ state.s131;
    state.s131 = state.s9 | state.s131;
    state.s131 = state.s86 ^ state.s131;
    state.s131 = state.s63 & state.s131;
    state.s65 = state.s1 | state.s65;
    state.s65 = state.s97 ^ state.s65;
    state.s60 = state.s65 ^ state.s60;
    state.s65 = state.s38 | state.s60;
    state.s128 = state.s60 & ~(state.s128);
    state.s128 = state.s75 ^ state.s128;
    state.s71 = state.s60 & state.s71;
    state.s71 = state.s108 ^ state.s71;
    state.s71 = state.s71 | state.s52;

    // The new s60 is tabulated against s22 and s38 and selects among the s6, s28 and s36 terms
    // built earlier. The results fold into s3, s23 and s5, and s17 is XORed into s115.
    state.s108 = state.s60 & ~(state.s22);
    state.s75 = state.s22 | state.s108;

    state.s94 = state.s60 & ~(state.s94);
    state.s94 = state.s134 ^ state.s94;

    state.s115 = state.s60 & ~(state.s115);
    state.s115 = state.s163 ^ state.s115;
    state.s115 = state.s52 | state.s115;
    state.s163 = state.s22 | state.s60;
    state.s92 = state.s60 & state.s92;
    state.s92 = state.s125 ^ state.s92;
    state.s71 = state.s92 ^ state.s71;

    // The reads of s3 after this fold see the new value, unlike the reads in the s57 stretch near
    // the top.
    state.s3 = state.s71 ^ state.s3;

    state.s59 = state.s60 & ~(state.s59);
    state.s59 = state.s126 ^ state.s59;
    state.s115 = state.s59 ^ state.s115;
    state.s115 = state.s115 ^ state.s17;
    state.s59 = state.s60 & state.s22;
    state.s126 = state.s22 & ~(state.s60);

    state.s71 = state.s38 & ~(state.s126);
    state.s92 = state.s22 & ~(state.s126);
    state.s72 = state.s60 & state.s72;
    state.s72 = state.s123 ^ state.s72;
    state.s72 = state.s52 | state.s72;
    state.s72 = state.s94 ^ state.s72;
    state.s23 = state.s72 ^ state.s23;
    state.s160 = state.s60 & state.s160;
    state.s160 = state.s114 ^ state.s160;
    state.s160 = state.s160 & ~(state.s52);
    state.s160 = state.s128 ^ state.s160;
    state.s5 = state.s160 ^ state.s5;
    state.s160 = state.s60 ^ state.s22;
    state.s127 = state.s1 | state.s127;
    state.s127 = state.s80 ^ state.s127;
    state.s10 = state.s127 ^ state.s10;
    state.s127 = state.s1 & ~(state.s25);
    state.s127 = state.s17 ^ state.s127;
    state.s73 = state.s127 ^ state.s73;

    state.s127 = state.s25 | state.s1;
    // (s25 OR s1) XOR s1 is s25 AND NOT s1: s1=1 gives 1 XOR 1 = 0, and s1=0 gives s25.
    state.s127 = state.s1 ^ state.s127;
    state.s80 = state.s33 & ~(state.s127);
    state.s80 = state.s69 ^ state.s80;
    state.s80 = state.s9 | state.s80;

    state.s137 = state.s1 | state.s137;
    state.s137 = state.s152 ^ state.s137;
    state.s8 = state.s137 ^ state.s8;
    // Each term prepared in the s24 stretch is ANDed or AND-NOTed with the new s8 and combined
    // with s62. The results fold into s41 and s27.
    state.s151 = state.s8 & state.s151;
    state.s151 = state.s116 ^ state.s151;
    state.s151 = state.s62 & state.s151;
    state.s157 = state.s8 & state.s157;
    state.s157 = state.s79 ^ state.s157;
    state.s157 = state.s157 | state.s62;
    state.s76 = state.s8 & state.s76;
    state.s76 = state.s139 ^ state.s76;
    state.s76 = state.s62 | state.s76;
    state.s120 = state.s8 & state.s120;
    state.s120 = state.s91 ^ state.s120;
    state.s120 = state.s120 & ~(state.s62);
    state.s161 = state.s8 & state.s161;
    state.s161 = state.s113 ^ state.s161;
    state.s76 = state.s161 ^ state.s76;
    state.s41 = state.s76 ^ state.s41;
    state.s164 = state.s8 & ~(state.s164);
    state.s164 = state.s142 ^ state.s164;
    state.s157 = state.s164 ^ state.s157;
    state.s27 = state.s157 ^ state.s27;

    state.s157 = state.s5 & ~(state.s27);
    // s5 XOR (s5 AND NOT s27) is s5 AND s27. With s27=1 the XOR is s5 XOR 0, and with s27=0 it is
    // s5 XOR s5, which is 0.
    state.s157 = state.s5 ^ state.s157;
    state.s142 = state.s27 | state.s5;
    state.s76 = state.s5 ^ state.s27;
    state.s161 = state.s5 & ~(state.s27);

    state.s151 = state.s164 ^ state.s151;
    state.s31 = state.s151 ^ state.s31;
    state.s110 = state.s8 & state.s110;
    state.s110 = state.s150 ^ state.s110;
    state.s120 = state.s110 ^ state.s120;
    state.s84 = state.s120 ^ state.s84;

    state.s120 = state.s5 | state.s84;
    state.s110 = state.s5 & ~(state.s84);

    state.s64 = state.s64 & ~(state.s1);
    state.s64 = state.s145 ^ state.s64;
    state.s58 = state.s64 ^ state.s58;

    // s58 is tabulated against s34 and s42. s164 is s58 OR (s34 AND NOT s58), which reduces to s58
    // OR s34, and s139 reduces to s58 AND s34.
    state.s64 = state.s42 & state.s58;
    state.s145 = state.s34 ^ state.s58;
    state.s150 = state.s42 & state.s145;

    state.s151 = state.s34 & ~(state.s58);
    state.s164 = state.s58 | state.s151;

    state.s113 = state.s34 | state.s58;

    state.s91 = state.s58 & ~(state.s34);
    state.s139 = state.s58 & ~(state.s91);

    state.s79 = state.s50 & ~(state.s91);

    state.s116 = state.s1 & ~(state.s25);
    state.s137 = state.s116 & ~(state.s33);
    state.s137 = state.s9 | state.s137;
    state.s137 = state.s85 ^ state.s137;
    state.s133 = state.s137 ^ state.s133;

    state.s40 = state.s133 ^ state.s40;
    // s140 still holds the value from the s24 stretch. Combined with the new s40, it makes the
    // second fold into s15.
    state.s140 = state.s40 & ~(state.s140);
    state.s140 = state.s136 ^ state.s140;
    state.s15 = state.s140 ^ state.s15;

    state.s140 = state.s15 & ~(state.s23);
    state.s136 = state.s31 | state.s15;
    state.s133 = state.s15 & state.s23;
    state.s89 = state.s40 & ~(state.s89);
    state.s89 = state.s158 ^ state.s89;
    state.s89 = state.s89 ^ state.s1;
    state.s158 = state.s89 & state.s115;
    state.s95 = state.s40 & ~(state.s95);
    state.s95 = state.s107 ^ state.s95;
    // Second folds into s37 and s19. Gates below this point see the new values, while every
    // earlier gate used the first-fold values.
    state.s37 = state.s95 ^ state.s37;
    state.s95 = state.s37 & ~(state.s5);
    state.s107 = state.s5 | state.s37;

    state.s93 = state.s40 & state.s93;
    state.s93 = state.s159 ^ state.s93;
    state.s19 = state.s93 ^ state.s19;
    state.s93 = state.s19 & ~(state.s27);
    state.s159 = state.s27 | state.s19;

    state.s116 = state.s33 & state.s116;
    state.s116 = state.s127 ^ state.s116;
    state.s116 = state.s9 | state.s116;
    state.s116 = state.s73 ^ state.s116;
    state.s131 = state.s116 ^ state.s131;
    state.s26 = state.s131 ^ state.s26;

    // The new s26 drives the longest group. Partial results are kept in s64, s113, s131, s85, s72
    // and s128 and finished with s50 and s4 before they fold into s7, s21 and s47.
    state.s131 = state.s26 & ~(state.s113);
    state.s131 = state.s42 & state.s131;
    state.s73 = state.s26 & ~(state.s58);
    state.s73 = state.s42 | state.s73;
    // s113 still holds s34 OR s58 and now absorbs s26.
    state.s113 = state.s113 ^ state.s26;
    state.s131 = state.s113 ^ state.s131;

    state.s127 = state.s26 & state.s34;
    state.s127 = state.s58 ^ state.s127;
    state.s127 = state.s42 & state.s127;
    state.s137 = state.s26 & ~(state.s91);
    state.s137 = state.s151 ^ state.s137;
    state.s85 = state.s42 & state.s137;
    state.s85 = state.s139 ^ state.s85;

    state.s152 = state.s26 & state.s164;
    state.s152 = state.s34 ^ state.s152;
    state.s64 = state.s152 ^ state.s64;
    state.s64 = state.s50 & state.s64;
    state.s152 = state.s135 | state.s26;
    state.s69 = state.s2 | state.s152;
    state.s152 = state.s2 | state.s152;
    // s69 and s152 briefly hold the same OR, s2 OR s135 OR s26. s152 then XORs out s26, which
    // leaves (s2 OR s135) AND NOT s26.
    state.s152 = state.s26 ^ state.s152;

    state.s128 = state.s26 & ~(state.s34);
    state.s128 = state.s145 ^ state.s128;
    state.s114 = state.s42 & state.s128;
    state.s128 = state.s128 & ~(state.s42);

    state.s72 = state.s26 & ~(state.s139);
    state.s72 = state.s58 ^ state.s72;
    state.s94 = state.s26 & state.s135;
    state.s123 = state.s94 & ~(state.s34);
    state.s123 = state.s118 ^ state.s123;
    state.s123 = state.s123 & ~(state.s105);
    state.s125 = state.s94 & ~(state.s2);
    state.s134 = state.s94 ^ state.s2;
    state.s134 = state.s134 | state.s34;
    state.s134 = state.s94 ^ state.s134;
    state.s134 = state.s105 | state.s134;

    state.s97 = state.s26 & ~(state.s91);
    // s91 XOR (s26 AND NOT s91) is s91 OR s26: s91=1 gives 1, and s91=0 gives s26.
    state.s97 = state.s91 ^ state.s97;
    state.s97 = state.s97 & ~(state.s42);
    state.s97 = state.s137 ^ state.s97;
    state.s79 = state.s97 ^ state.s79;
    state.s97 = state.s135 ^ state.s26;
    state.s69 = state.s97 ^ state.s69;
    state.s137 = state.s34 & state.s69;
    state.s137 = state.s105 | state.s137;
    state.s69 = state.s34 & ~(state.s69);

    state.s86 = state.s2 | state.s97;
    state.s48 = state.s86 | state.s34;
    state.s48 = state.s152 ^ state.s48;
    state.s134 = state.s48 ^ state.s134;
    state.s134 = state.s10 & state.s134;
    state.s86 = state.s86 & ~(state.s34);

    state.s48 = state.s26 & ~(state.s135);

    state.s96 = state.s48 ^ state.s96;
    state.s96 = state.s96 & ~(state.s105);
    state.s152 = state.s48 ^ state.s2;
    state.s48 = state.s26 & ~(state.s48);
    state.s48 = state.s2 | state.s48;
    state.s48 = state.s94 ^ state.s48;
    state.s48 = state.s34 & ~(state.s48);
    state.s48 = state.s97 ^ state.s48;

    state.s13 = state.s26 & state.s91;
    // s91 XOR (s26 AND s91) is s91 AND NOT s26.
    state.s13 = state.s91 ^ state.s13;
    state.s13 = state.s42 & ~(state.s13);
    state.s13 = state.s113 ^ state.s13;
    state.s64 = state.s13 ^ state.s64;
    state.s13 = state.s26 & ~(state.s34);
    state.s13 = state.s58 ^ state.s13;

    state.s128 = state.s13 ^ state.s128;
    state.s128 = state.s50 & ~(state.s128);
    state.s113 = state.s42 & ~(state.s13);
    state.s113 = state.s72 ^ state.s113;
    state.s113 = state.s50 & state.s113;
    state.s72 = state.s26 & ~(state.s145);
    // s145 XOR (s26 AND NOT s145) reduces to s145 OR s26.
    state.s72 = state.s145 ^ state.s72;
    state.s150 = state.s72 ^ state.s150;
    state.s150 = state.s50 & ~(state.s150);
    state.s150 = state.s85 ^ state.s150;
    // s4 is ORed in here, and further down s4 also masks terms through AND-NOT. Both routes use
    // the value s4 got from its single fold.
    state.s150 = state.s4 | state.s150;
    state.s72 = state.s42 & ~(state.s72);
    state.s85 = state.s26 & ~(state.s151);
    state.s85 = state.s145 ^ state.s85;
    state.s85 = state.s42 | state.s85;
    state.s85 = state.s13 ^ state.s85;
    state.s113 = state.s85 ^ state.s113;
    state.s150 = state.s113 ^ state.s150;

    state.s7 = state.s150 ^ state.s7;
    state.s136 = state.s7 & state.s136;

    state.s150 = state.s26 & ~(state.s34);
    state.s150 = state.s139 ^ state.s150;
    state.s139 = state.s42 & ~(state.s150);
    // s150 XOR (s42 AND NOT s150) reduces to s150 OR s42.
    state.s139 = state.s150 ^ state.s139;
    state.s150 = state.s26 & state.s58;
    state.s150 = state.s145 ^ state.s150;

    state.s145 = state.s42 & state.s150;
    state.s145 = state.s34 ^ state.s145;
    state.s145 = state.s50 & state.s145;
    state.s145 = state.s127 ^ state.s145;
    state.s145 = state.s4 | state.s145;

    state.s73 = state.s150 ^ state.s73;
    state.s128 = state.s73 ^ state.s128;
    state.s145 = state.s128 ^ state.s145;
    state.s21 = state.s145 ^ state.s21;

    // s21, s37, s5 and s84 are tabulated. s128 is s37 AND NOT (s37 AND NOT s21), which reduces to
    // s37 AND s21.
    state.s145 = state.s37 & ~(state.s21);
    state.s128 = state.s37 & ~(state.s145);
    state.s107 = state.s145 ^ state.s107;
    state.s107 = state.s107 & ~(state.s84);
    state.s107 = state.s21 ^ state.s107;
    state.s73 = state.s5 | state.s145;
    state.s73 = state.s37 ^ state.s73;
    state.s73 = state.s84 | state.s73;
    state.s150 = state.s5 | state.s145;
    state.s127 = state.s145 & ~(state.s5);
    state.s113 = state.s21 & ~(state.s37);
    state.s85 = state.s5 | state.s113;
    state.s13 = state.s5 | state.s113;
    state.s13 = state.s128 ^ state.s13;
    state.s128 = state.s37 | state.s113;
    state.s85 = state.s128 ^ state.s85;
    state.s85 = state.s84 | state.s85;
    state.s128 = state.s128 & ~(state.s5);
    state.s128 = state.s21 ^ state.s128;
    state.s85 = state.s128 ^ state.s85;
    state.s113 = state.s113 & ~(state.s5);
    state.s113 = state.s145 ^ state.s113;
    state.s110 = state.s113 ^ state.s110;

    state.s113 = state.s37 | state.s21;
    state.s95 = state.s113 ^ state.s95;
    state.s113 = state.s84 & ~(state.s95);
    state.s113 = state.s21 ^ state.s113;

    state.s73 = state.s95 ^ state.s73;
    state.s95 = state.s21 ^ state.s5;
    state.s145 = state.s95 | state.s84;
    state.s145 = state.s127 ^ state.s145;
    state.s95 = state.s95 | state.s84;
    state.s95 = state.s13 ^ state.s95;
    state.s13 = state.s21 ^ state.s37;
    state.s150 = state.s13 ^ state.s150;

    // s120 still holds s5 OR s84 from the s84 fold.
    state.s120 = state.s150 ^ state.s120;
    // s164 still holds s58 OR s34, so s150 is s26 AND (s58 OR s34). This feeds the second fold
    // into s57.
    state.s150 = state.s26 & state.s164;
    state.s72 = state.s150 ^ state.s72;
    state.s72 = state.s50 & state.s72;
    state.s72 = state.s131 ^ state.s72;
    state.s72 = state.s72 & ~(state.s4);
    state.s72 = state.s79 ^ state.s72;
    state.s57 = state.s72 ^ state.s57;
    // The new s57 is tabulated against s41 and s3. s72 and s79 both get s57 AND NOT s41, while
    // s131, s150 and s128 all get s57 AND s41.
    state.s72 = state.s57 & ~(state.s41);
    state.s79 = state.s57 & ~(state.s41);
    state.s131 = state.s57 & state.s41;
    state.s150 = state.s57 & state.s41;

    state.s13 = state.s57 & state.s3;

    state.s127 = state.s41 ^ state.s57;
    state.s127 = state.s3 & state.s127;
    state.s128 = state.s57 & state.s41;

    // This is the same AND as the one that fed s57, recomputed because s150 has since been
    // overwritten.
    state.s164 = state.s26 & state.s164;
    state.s164 = state.s151 ^ state.s164;
    state.s114 = state.s164 ^ state.s114;
    state.s114 = state.s50 & ~(state.s114);
    state.s114 = state.s139 ^ state.s114;
    state.s114 = state.s114 & ~(state.s4);
    state.s114 = state.s64 ^ state.s114;
    state.s47 = state.s114 ^ state.s47;
    // s64 is (s135 AND NOT s26) OR s26, which reduces to s135 OR s26.
    state.s114 = state.s135 & ~(state.s26);
    state.s64 = state.s114 | state.s26;
    state.s139 = state.s64 & ~(state.s2);
    state.s139 = state.s135 ^ state.s139;
    state.s86 = state.s139 ^ state.s86;
    state.s137 = state.s86 ^ state.s137;
    state.s134 = state.s137 ^ state.s134;
    state.s134 = state.s134 ^ state.s25;
    // s137 and s164 both get s115 OR s134, and s86 and s151 both get s134 AND NOT s115.
    state.s137 = state.s115 | state.s134;
    state.s86 = state.s134 & ~(state.s115);
    state.s164 = state.s115 | state.s134;
    state.s151 = state.s134 & ~(state.s115);
    state.s69 = state.s139 ^ state.s69;
    state.s64 = state.s64 & ~(state.s2);
    state.s64 = state.s64 & ~(state.s34);
    state.s64 = state.s125 ^ state.s64;
    state.s64 = state.s10 & ~(state.s64);
    state.s141 = state.s114 ^ state.s141;
    state.s141 = state.s141 | state.s34;
    state.s141 = state.s2 ^ state.s141;
    state.s141 = state.s105 | state.s141;
    state.s125 = state.s2 | state.s114;
    state.s125 = state.s135 ^ state.s125;
    state.s91 = state.s34 & state.s125;
    state.s91 = state.s152 ^ state.s91;
    state.s91 = state.s91 & ~(state.s105);
    state.s91 = state.s48 ^ state.s91;
    state.s125 = state.s125 & ~(state.s34);
    state.s125 = state.s97 ^ state.s125;
    state.s141 = state.s125 ^ state.s141;
    state.s125 = state.s114 & ~(state.s2);
    // s114 XOR (s114 AND NOT s2) reduces to s114 AND s2.
    state.s125 = state.s114 ^ state.s125;
    state.s125 = state.s34 & state.s125;
    state.s125 = state.s118 ^ state.s125;
    state.s123 = state.s125 ^ state.s123;
    state.s123 = state.s10 & ~(state.s123);
    state.s123 = state.s91 ^ state.s123;
    state.s39 = state.s123 ^ state.s39;
    // The closing gates pair the new s39 with s31 and make the last writes to s123, s91, s125 and
    // s48. The next call reads each of these before writing it: s123 in the gate that builds s70,
    // s48 in its XOR with s59, and s91 and s125 in the s19 stretch. s118 and s67 are also written
    // here, but the next call overwrites both before reading them.
    state.s123 = state.s39 & ~(state.s31);
    state.s91 = state.s31 ^ state.s39;
    state.s125 = state.s39 & ~(state.s31);
    state.s118 = state.s39 & state.s31;
    state.s48 = state.s39 & state.s31;
    state.s67 = state.s2 | state.s114;
    state.s67 = state.s97 ^ state.s67;
  }
}
