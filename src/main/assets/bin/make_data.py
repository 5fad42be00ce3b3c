#!/usr/bin/env python3
"""Writes the game's data files and placeholder assets under src/main/assets.

Run from the repository root:  python3 src/main/assets/bin/make_data.py

Every file is rebuilt from the tables below, byte for byte the same on each run. The layouts
follow the readers exactly (all numbers big-endian, as DataInputStream reads them):

  bin/config.bin     GameData.loadBaseConfig / loadConfig
  bin/scenes.bin     GameData.loadScene (no stage asks for bin/keyArray.bin: keyArrayIndex is -1)
  bin/animation.bin  Animation.loadAnimations / Animation.read / SpriteFrame.load
  bin/flyer.bin      FlyerManager.loadData (five empty tables)
  bin/map.bin        MapData.load(mapId, "bin/map.bin"), map id = stage index
  bin/<name>.png     the images the sprite frames name (4-character names, levelnum_1..9)
  defaultpic/*.png   the battle HUD images and the images BitmapLoader.load(name) reads
  sound/*.wav        one short tone per effect id and per music index
"""

import os
import struct
import zlib

ASSETS = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))

# ---------------------------------------------------------------- byte writer


class Out:
    """Big-endian writer with the DataOutputStream calls the readers mirror."""

    def __init__(self):
        self.b = bytearray()

    def byte(self, v):
        self.b += struct.pack(">b", v)

    def ubyte(self, v):
        self.b += struct.pack(">B", v)

    def short(self, v):
        self.b += struct.pack(">h", v)

    def int(self, v):
        self.b += struct.pack(">i", v)

    def long(self, v):
        self.b += struct.pack(">q", v)

    def raw(self, data):
        self.b += data

    def __len__(self):
        return len(self.b)


def write(path, data):
    full = os.path.join(ASSETS, path)
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, "wb") as f:
        f.write(bytes(data))


# ---------------------------------------------------------------- PNG and shapes


def png(w, h, pix):
    """pix: list of h rows, each a list of w (r, g, b, a) tuples."""
    raw = bytearray()
    for row in pix:
        raw.append(0)
        for p in row:
            raw += bytes(p)

    def chunk(kind, body):
        c = struct.pack(">I", len(body)) + kind + body
        return c + struct.pack(">I", zlib.crc32(kind + body) & 0xFFFFFFFF)

    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(bytes(raw), 9))
            + chunk(b"IEND", b""))


def image(w, h, inside, rgb):
    """One solid shape: the pixels where inside(x, y) holds get colour rgb."""
    col = tuple(rgb) + (255,)
    pix = [[col if inside(x, y) else (0, 0, 0, 0) for x in range(w)] for y in range(h)]
    return png(w, h, pix)


def rect(w, h):
    return lambda x, y: True


def ellipse(w, h):
    return lambda x, y: ((2 * x + 1 - w) / w) ** 2 + ((2 * y + 1 - h) / h) ** 2 <= 1.0


def ring(w, h):
    return lambda x, y: 0.45 <= ((2 * x + 1 - w) / w) ** 2 + ((2 * y + 1 - h) / h) ** 2 <= 1.0


def diamond(w, h):
    return lambda x, y: abs((2 * x + 1 - w) / w) + abs((2 * y + 1 - h) / h) <= 1.0


def tri_left(w, h):
    return lambda x, y: x >= abs(2 * y + 1 - h) * w / h - 0.5


def tri_right(w, h):
    return lambda x, y: w - 1 - x >= abs(2 * y + 1 - h) * w / h - 0.5


def arrow_up(w, h):
    return lambda x, y: (y < h // 2 and abs(2 * x + 1 - w) <= 2 * y) or (y >= h // 2 and w // 3 <= x < w - w // 3)


def lshape(body_w, arm_top, arm_h):
    """Body on the left (full height) with an arm reaching right: the attack pose."""
    return lambda x, y: x < body_w or arm_top <= y < arm_top + arm_h


def flag(w, h):
    return lambda x, y: x < 4 or (y < h // 2 and x < w)


FONT = {
    "0": ("111", "101", "101", "101", "111"), "1": ("010", "110", "010", "010", "111"),
    "2": ("111", "001", "111", "100", "111"), "3": ("111", "001", "111", "001", "111"),
    "4": ("101", "101", "111", "001", "001"), "5": ("111", "100", "111", "001", "111"),
    "6": ("111", "100", "111", "101", "111"), "7": ("111", "001", "001", "001", "001"),
    "8": ("111", "101", "111", "101", "111"), "9": ("111", "101", "111", "001", "111"),
}


def glyph(ch, scale, pad):
    def inside(x, y):
        gx, gy = (x - pad) // scale, (y - pad) // scale
        return x >= pad and y >= pad and 0 <= gx < 3 and 0 <= gy < 5 and FONT[ch][gy][gx] == "1"
    return inside


def strip(scale, pad):
    """Ten digits 0-9 side by side; each cell is (3*scale + 2*pad) wide."""
    cw = 3 * scale + 2 * pad
    return lambda x, y: glyph(str(x // cw), scale, pad)(x % cw, y)


def mix(rgb, other, t):
    return tuple(int(a + (b - a) * t) for a, b in zip(rgb, other))


WHITE, BLACK = (255, 255, 255), (0, 0, 0)

# ---------------------------------------------------------------- sprite frame images

# Every name is exactly four ASCII characters (SpriteFrame.load reads 4 bytes); the image is
# bin/<name>.png. Each frame has one module covering the whole image.
FRAMES = []          # (name, w, h, png bytes)
FRAME_ID = {}


def add(name, w, h, shape, rgb):
    assert len(name) == 4 and name not in FRAME_ID
    FRAME_ID[name] = len(FRAMES)
    FRAMES.append((name, w, h, image(w, h, shape, rgb)))


HERO_RGB = [(40, 90, 230), (0, 140, 140), (150, 60, 200)]     # blue, teal, violet
SOLDIER_RGB, BRUTE_RGB = (215, 40, 40), (150, 60, 20)          # red, brown
GOLD_RGB, CRYSTAL_RGB, BLOOD_RGB = (250, 205, 30), (120, 230, 255), (240, 80, 150)
BRONZE, SILVER, GOLDEN, GREY = (205, 127, 50), (192, 192, 192), (255, 215, 0), (110, 110, 110)

for h, rgb in enumerate(HERO_RGB):
    add("h%did" % h, 24, 48, rect(24, 48), rgb)                         # stand
    add("h%drn" % h, 24, 46, rect(24, 46), mix(rgb, WHITE, 0.2))         # run / dash
    add("h%dat" % h, 72, 48, lshape(24, 12, 10), mix(rgb, WHITE, 0.35))  # strike, arm out
    add("h%ddd" % h, 48, 16, rect(48, 16), mix(rgb, BLACK, 0.5))         # lying dead
    add("h%dht" % h, 24, 48, rect(24, 48), mix(rgb, WHITE, 0.6))         # hurt
    add("l%dga" % h, 20, 12, rect(20, 12), mix(rgb, BLACK, 0.6))         # legs apart
    add("l%dgb" % h, 10, 12, rect(10, 12), mix(rgb, BLACK, 0.6))         # legs together
add("blt0", 12, 6, ellipse(12, 6), (255, 150, 0))
add("blt1", 16, 16, diamond(16, 16), (255, 240, 120))
add("smn0", 24, 64, rect(24, 64), (150, 200, 255))
for tag, rgb, w, hh in (("e0", SOLDIER_RGB, 28, 44), ("e1", BRUTE_RGB, 40, 56)):
    add(tag + "id", w, hh, rect(w, hh), rgb)
    add(tag + "wk", w, hh - 2, rect(w, hh - 2), mix(rgb, WHITE, 0.15))
    add(tag + "at", w + 28, hh, lshape(w, hh // 4, hh // 4), mix(rgb, WHITE, 0.3))
    add(tag + "dd", w + 16, 14, rect(w + 16, 14), mix(rgb, BLACK, 0.5))
add("gold", 16, 16, ellipse(16, 16), GOLD_RGB)
add("gldn", 8, 16, ellipse(8, 16), GOLD_RGB)
add("gsp0", 24, 24, ring(24, 24), mix(GOLD_RGB, WHITE, 0.5))
add("crys", 16, 20, diamond(16, 20), CRYSTAL_RGB)
add("crsn", 8, 20, diamond(8, 20), CRYSTAL_RGB)
add("csp0", 24, 24, ring(24, 24), mix(CRYSTAL_RGB, WHITE, 0.5))
add("bld0", 16, 18, ellipse(16, 18), BLOOD_RGB)
add("bldn", 12, 18, ellipse(12, 18), BLOOD_RGB)
add("bsp0", 24, 24, ring(24, 24), mix(BLOOD_RGB, WHITE, 0.5))
add("win0", 200, 48, rect(200, 48), (240, 190, 40))
add("lose", 200, 48, rect(200, 48), (130, 30, 30))
# The stage-number placeholders: 2095 is the tens digit, 2094 the units digit; SpriteFrame.load
# swaps them for levelnum_<digit> and keeps them when the digit is 0, so they show a 0.
add("2095", 12, 20, glyph("0", 3, 2), (255, 255, 160))
add("2094", 12, 20, glyph("0", 3, 2), (255, 255, 160))
add("spk0", 24, 24, diamond(24, 24), WHITE)
add("spk1", 14, 14, diamond(14, 14), (255, 255, 190))
add("crit", 32, 32, diamond(32, 32), (255, 100, 0))
add("lvup", 20, 28, arrow_up(20, 28), (60, 230, 60))
add("fl0a", 40, 56, ring(40, 56), WHITE)
add("fl1a", 40, 56, ring(40, 56), GOLDEN)
add("stun", 28, 10, ring(28, 10), (255, 255, 0))
add("hnr0", 64, 64, ellipse(64, 64), BRONZE)
add("hnr1", 64, 64, ellipse(64, 64), SILVER)
add("hnr2", 64, 64, ellipse(64, 64), GOLDEN)
for h, rgb in enumerate(HERO_RGB):
    add("mh%dn" % h, 64, 96, rect(64, 96), mix(rgb, BLACK, 0.4))     # not selected
    add("mh%ds" % h, 72, 104, rect(72, 104), mix(rgb, WHITE, 0.2))   # selected
add("mhlk", 64, 96, rect(64, 96), GREY)                             # locked
add("mhlp", 64, 96, rect(64, 96), (60, 60, 60))                     # locked, pressed
for t, rgb in enumerate((GREY, BRONZE, SILVER, GOLDEN)):
    add("md0%d" % t, 40, 40, ellipse(40, 40), rgb)                   # honor medal, tier t
for d in range(10):
    add("dg0%d" % d, 12, 20, glyph(str(d), 3, 2), WHITE)

# Digit images that replace the stage-number placeholders (SpriteFrame.load).
LEVELNUM = {"levelnum_%d" % d: image(12, 20, glyph(str(d), 3, 2), (255, 255, 160)) for d in range(1, 10)}

# ---------------------------------------------------------------- animation records

HIT = 0x1010     # power 1, range 0, pose 1 (plays the attack sound), param0 0
ENEMY_HIT = 0x1110   # power 1, knock-back 1*18 px, pose 1
BULLET_HIT = 0x1000  # power 1, no pause, no knock-back


class Anim:
    """One Animation record: frame ids (parts), modules, frames (layers + boxes), actions."""

    def __init__(self):
        self.parts, self.mods, self.frames, self.actions = [], [], [], []
        self.quads, self.tris = [(0, 0, 0, 0)], [(0, 0, 0, 0)]

    def _box(self, table, box):
        if box not in table:
            table.append(box)
        return table.index(box)

    def frame(self, layers, body=(0, 0, 0, 0), attack=(0, 0, 0, 0)):
        """layers: (image name, dx, dy) drawn with the top-left corner at origin + (dx, dy)."""
        longs = []
        for name, dx, dy in layers:
            fid = FRAME_ID[name]
            if fid not in self.parts:
                self.parts.append(fid)
            mod = (fid << 16) | 0
            if mod not in self.mods:
                self.mods.append(mod)
            longs.append((self.mods.index(mod) << 36) | ((dx & 0x3FFFF) << 18) | (dy & 0x3FFFF))
        self.frames.append((self._box(self.quads, body), self._box(self.tris, attack), longs))
        return len(self.frames) - 1

    def action(self, *entries):
        """entries: (frame, duration in ticks, attribute word)."""
        self.actions.append(entries)

    def encode(self):
        o = Out()
        o.short(len(self.parts))
        for p in self.parts:
            o.short(p)
        for _ in self.parts:
            o.short(0)              # part links
        for _ in self.parts:
            o.byte(0)               # part children
        o.short(len(self.mods))
        for m in self.mods:
            o.int(m)
        o.short(len(self.frames))
        for q, t, _ in self.frames:
            o.ubyte(q)
            o.ubyte(t)
        for _, _, longs in self.frames:
            o.ubyte(len(longs))
        off = 0
        for _, _, longs in self.frames + [(0, 0, [])]:
            o.short(off)
            off += len(longs)
        o.short(off)
        for _, _, longs in self.frames:
            for v in longs:
                o.long(v)
        o.short(len(self.actions))
        for _ in self.actions:
            o.byte(0)               # velocity key 0 (all zero)
        for a in self.actions:
            o.byte(len(a))
        off = 0
        for a in self.actions + [()]:
            o.short(off)
            off += 2 * len(a)
        o.short(off // 2)
        for a in self.actions:
            for f, dur, attr in a:
                assert 0 <= f < 1024 and 0 < dur < 32
                o.short(f | (dur << 10))
                o.short(attr)
        o.short(len(self.quads))
        o.short(len(self.tris))
        for box in self.quads + self.tris:
            for v in box:
                o.short(v)
        o.short(1)
        o.raw(bytes(5))             # key 0: no velocity, no acceleration
        return o.b


def empty_record():
    o = Out()
    for _ in range(11):
        o.short(0)
    return o.b


HERO_BODY = (-12, -48, 12, 0)
# The strike reaches 60 px: a walker stops to strike at 64 px (range 2 tiles), so the hero's
# strike (60 + a walker's half width) reaches it there.
HERO_REACH = (12, -40, 60, -12)


def hero_anim(h):
    """Hero body, banks 0-2: the 80 actions Actor.actionTable names (0-11 stand, 12-23 run,
    24-35 dash, 36-50 attack, 51-65 dash attack, 66-68 rush, 69-71 barrage, 72-74 burst,
    75 summon, 76-77 chest, 78 revive, 79 death); only the attacks and skills have a hit frame."""
    a = Anim()
    stand = a.frame([("h%did" % h, -12, -48)], HERO_BODY)
    run_a = a.frame([("h%drn" % h, -12, -46)], HERO_BODY)
    run_b = a.frame([("h%drn" % h, -12, -48)], HERO_BODY)
    wind = a.frame([("h%did" % h, -14, -48)], HERO_BODY)
    strike = a.frame([("h%dat" % h, -12, -48)], HERO_BODY, HERO_REACH)
    dead = a.frame([("h%ddd" % h, -24, -16)], HERO_BODY)
    hurt = a.frame([("h%dht" % h, -12, -48)], HERO_BODY)
    blank = a.frame([], HERO_BODY)
    attack = ((wind, 3, 0), (strike, 1, HIT), (strike, 3, 0), (stand, 3, 0))
    for act in range(80):
        if act < 12:                        # 0-11 stand, one per weapon
            a.action((stand, 10, 0))
        elif act < 24:                      # 12-23 run
            a.action((run_a, 4, 0), (run_b, 4, 0))
        elif act < 36:                      # 24-35 dash
            a.action((run_a, 2, 0), (run_b, 2, 0))
        elif act < 66:                      # 36-50 attack, 51-65 run-attack
            a.action(*attack)
        elif act == 66:                     # rush lead-in
            a.action((wind, 4, 0))
        elif act == 67:                     # rush
            a.action((strike, 1, HIT), (strike, 3, 0))
        elif act in (68, 71, 74):           # rush / barrage / burst end
            a.action((stand, 4, 0))
        elif act in (69, 70, 72, 73):       # barrage, burst loop, burst start
            a.action((wind, 2, 0), (strike, 1, HIT), (strike, 2, 0))
        elif act == 75:                     # summon
            a.action((wind, 6, 0))
        elif act == 78:                     # revive: blink
            a.action((blank, 2, 0), (stand, 2, 0), (blank, 2, 0), (stand, 2, 0))
        elif act == 79:                     # death
            a.action((hurt, 6, 0), (dead, 14, 0))
        else:                               # 76 chest, 77 after chest
            a.action((stand, 8, 0))
    return a


def legs_anim(h):
    """Hero body overlay (animMain), banks 26-28: every action the same two-step legs."""
    a = Anim()
    apart = a.frame([("l%dga" % h, -10, -12)], HERO_BODY)
    close = a.frame([("l%dgb" % h, -5, -12)], HERO_BODY)
    for _ in range(80):
        a.action((apart, 4, 0), (close, 4, 0))
    return a


def walker_anim(tag, w, hh, reach):
    """Class type 52 walker: 0 stand, 1 wait, 2 walk, 3 attack, 4 death, 5 entrance."""
    a = Anim()
    body = (-w // 2, -hh, w // 2, 0)
    stand = a.frame([(tag + "id", -w // 2, -hh)], body)
    walk_a = a.frame([(tag + "wk", -w // 2, -hh + 2)], body)
    walk_b = a.frame([(tag + "wk", -w // 2, -hh)], body)
    wind = a.frame([(tag + "id", -w // 2 - 3, -hh)], body)
    strike = a.frame([(tag + "at", -w // 2, -hh)], body, (w // 2 - 4, -hh + 8, reach, -12))
    dead = a.frame([(tag + "dd", -w // 2 - 8, -14)], body)
    blank = a.frame([], body)
    a.action((stand, 8, 0))
    a.action((stand, 8, 0))
    a.action((walk_a, 5, 0), (walk_b, 5, 0))
    a.action((wind, 6 if w < 32 else 10, 0), (strike, 1, ENEMY_HIT), (strike, 5, 0), (stand, 4, 0))
    a.action((dead, 8, 0), (blank, 3, 0), (dead, 3, 0), (blank, 3, 0), (dead, 3, 0))
    a.action((stand, 8, 0))
    return a


def bullet_anim():
    """Class type 6 bullet: 0-2 flying (kinds), 3-7 burst (Monster plays hitY 3, 4 or 7)."""
    a = Anim()
    box = (-6, -3, 6, 3)
    # The flying boxes span more than a bullet moves in a tick (32 px) plus a walker's step, so a
    # bullet cannot pass through an enemy between two ticks.
    fly = a.frame([("blt0", -6, -3)], (-24, -6, 24, 6), (-24, -6, 24, 6))
    burst = a.frame([("blt1", -8, -8)], box)
    # The flying frame's power (attribute top nibble) times the hero's attack (copied to the
    # bullet's stats[1]) is the damage Actor.copyEffectData gives the enemy the bullet hits.
    for _ in range(3):
        a.action((fly, 4, BULLET_HIT))
    for _ in range(5):
        a.action((burst, 3, 0))
    return a


def summon_anim():
    a = Anim()
    box = (-12, -64, 12, 0)
    pillar = a.frame([("smn0", -12, -64)], box, box)
    a.action((pillar, 3, 0), (pillar, 1, HIT), (pillar, 8, 0))
    return a


def pickup_anim(img, thin, thin_w, spark):
    """Pickups (16 px wide, turning to thin_w): 0 idle, 1 collected."""
    a = Anim()
    box = (-8, -40, 8, -24)
    wide = a.frame([(img, -8, -40)], box)
    narrow = a.frame([(thin, -thin_w // 2, -40)], box)
    up_a = a.frame([(spark, -12, -44)], box)
    up_b = a.frame([(spark, -12, -52)], box)
    a.action((wide, 6, 0), (narrow, 6, 0))
    a.action((up_a, 4, 0), (up_b, 4, 0))
    return a


def result_anim():
    """Class type 23 result actor: 0 hidden while the stage runs, 1 win, 2 lose (endReason)."""
    a = Anim()
    box = (-100, -24, 100, 24)
    hidden = a.frame([], box)
    win = a.frame([("win0", -100, -24), ("2095", 60, -10), ("2094", 74, -10)], box)
    lose = a.frame([("lose", -100, -24), ("2095", 60, -10), ("2094", 74, -10)], box)
    a.action((hidden, 10, 0))
    a.action((win, 20, 0), (win, 20, 0))
    a.action((lose, 20, 0), (lose, 20, 0))
    return a


def effect_anim(steps, actions=1):
    """steps: list of (image, dx, dy, duration) played once per action."""
    a = Anim()
    for k in range(actions):
        frames = [(a.frame([(img, dx, dy)]), dur) for img, dx, dy, dur in steps[k]]
        a.action(*[(f, d, 0) for f, d in frames])
    return a


def menu_hero_anim():
    """Bank 64, the hero panel's three buttons (origin 100,150): 0/1 hero 1 off/on, 2 hero 2
    locked, 3 hero 2 locked and pressed, 4/5 hero 2 off/on, 6/7 hero 3 locked (pressed), 8/9
    hero 3 off/on."""
    a = Anim()
    f = {n: a.frame([(n, -32, -104)]) for n in ("mh0n", "mh1n", "mh2n", "mhlk", "mhlp")}
    for n in ("mh0s", "mh1s", "mh2s"):
        f[n] = a.frame([(n, -36, -108)])
    for n in ("mh0n", "mh0s", "mhlk", "press", "mh1n", "mh1s", "mhlk", "press", "mh2n", "mh2s"):
        if n == "press":
            a.action((f["mhlp"], 3, 0), (f["mhlk"], 3, 0))
        else:
            a.action((f[n], 10, 0))
    return a


def medal_anim():
    """Bank 65, the six honor buttons (origin 35,60): action 4*honor + tier, tier 0-3."""
    a = Anim()
    tiers = [a.frame([("md0%d" % t, -20, -50)]) for t in range(4)]
    for _ in range(6):
        for t in range(4):
            a.action((tiers[t], 10, 0))
    return a


def honor_anim():
    """Bank 63, GameOverPage's honor image: 0 bronze, 1 silver, 2 gold."""
    a = Anim()
    for t in range(3):
        a.action((a.frame([("hnr%d" % t, -32, -32)]), 10, 0))
    return a


def counter_anim():
    """Bank 66, the challenge counter's digits: 0-3 hidden, 4+d rolling to d, 14+d digit d."""
    a = Anim()
    hidden = a.frame([])
    low = [a.frame([("dg0%d" % d, -6, -16)]) for d in range(10)]
    still = [a.frame([("dg0%d" % d, -6, -20)]) for d in range(10)]
    for _ in range(4):
        a.action((hidden, 4, 0))
    for d in range(10):
        a.action((low[d], 2, 0), (still[d], 2, 0))
    for d in range(10):
        a.action((still[d], 10, 0))
    return a


BANKS = {
    18: effect_anim([[("spk0", -12, -36, 2), ("spk1", -7, -33, 2)]]),                 # hit spark
    20: bullet_anim(),
    21: summon_anim(),
    40: walker_anim("e0", 28, 44, 60),                                                # soldier
    41: walker_anim("e1", 40, 56, 72),                                                # brute
    45: pickup_anim("gold", "gldn", 8, "gsp0"),
    46: pickup_anim("crys", "crsn", 8, "csp0"),
    47: pickup_anim("bld0", "bldn", 12, "bsp0"),
    50: result_anim(),
    54: effect_anim([[("stun", -14, -60, 4), ("stun", -14, -62, 4)]]),                # headerC
    55: effect_anim([[("stun", -14, -60, 4), ("stun", -14, -62, 4)]]),
    56: effect_anim([[("stun", -14, -60, 4), ("stun", -14, -62, 4)]]),
    57: effect_anim([[("fl0a", -20, -52, 2)], [("fl1a", -20, -52, 2)]], 2),           # headerB
    58: effect_anim([[("crit", -16, -56, 3), ("crit", -16, -60, 3)]]),                # headerE
    59: effect_anim([[("lvup", -10, -80, 4), ("lvup", -10, -88, 4), ("lvup", -10, -96, 4)]]),
    63: honor_anim(),
    64: menu_hero_anim(),
    65: medal_anim(),
    66: counter_anim(),
}
for _h in range(3):
    BANKS[_h] = hero_anim(_h)
    BANKS[26 + _h] = legs_anim(_h)
ANIMATION_COUNT = 67


def animation_bin():
    o = Out()
    o.short(ANIMATION_COUNT)
    o.short(len(FRAMES))
    table(o, [BANKS[i].encode() if i in BANKS else empty_record() for i in range(ANIMATION_COUNT)], False)
    table(o, [sprite_frame(name, w, h) for name, w, h, _ in FRAMES], False)
    return o.b


def sprite_frame(name, w, h):
    """SpriteFrame record: mode 0, one module (w, h at 0, 0), two unused shorts, the name."""
    o = Out()
    o.byte(0)
    o.short(1)
    o.short(w)
    o.short(h)
    o.short(0)
    o.short(0)
    o.short(0)
    o.short(0)
    o.raw(name.encode("ascii"))
    o.byte(0)
    return o.b


# ---------------------------------------------------------------- classes (config.bin)

# class id -> (animation bank, class type, flagsA, flagsB, flagsC). Class type picks the subclass:
# 0 BattleState (hero), 6 and 91 and 52 Monster, 23 and 20 PlayerSprite, 60-62 NumberPuzzleSprite.
# flagsC: 1 enemy, 0x10 target of the hero's hits, 8 collision-aware knock-back.
CLASSES = {
    0: (0, 0, 0, 0, 8),         # hero (banks 0-2 and 26-28 by hero, see Actor.initState)
    1: (20, 6, 0, 0, 0),        # hero bullet template
    2: (21, 91, 0, 0, 0),       # summon strike template
    3: (40, 52, 0, 0, 0x19),    # soldier
    4: (41, 52, 0, 0, 0x19),    # brute
    5: (50, 23, 0, 0, 0),       # result actor
    45: (45, 60, 0, 0, 0),      # gold (item type 45)
    46: (46, 61, 0, 0, 0),      # crystal (item type 46)
    47: (47, 62, 0, 0, 0),      # blood (item type 47)
}
CLASS_COUNT = 48
FILLER = (-1, 20, 0, 0, 0)      # unused class ids: inert, no animation

HEADER_A, HEADER_B, HEADER_C, HEADER_D = -1, 57, 54, -1

# ---------------------------------------------------------------- stages (scenes.bin, map.bin)

GROUND_Y = 383      # feet line: the ground row 12 starts at y 384
ROWS = 15
GROUND_ROW = 12

# Each stage: columns, top ground sprite, enemies (class, x), pickups (class, x). Three chapters
# of 20 stages (BattleState opens hero 2 at stage index 20 and hero 3 at 40), each chapter on its
# own ground; a stage is a little longer than the one before and has more enemies and pickups.


def stage(n):
    cols = 36 + n // 2
    w = cols * 32
    count = 2 + n // 4
    enemies = [(4 if k % 3 == 2 else 3, 520 + k * (w - 820) // count) for k in range(count)]
    count = 2 + n // 10
    pickups = [((45, 46, 47)[k % 3], 300 + k * (w - 600) // count) for k in range(count)]
    return dict(cols=cols, top=n // 20, enemies=enemies, pickups=pickups)


STAGES = [stage(n) for n in range(60)]

# Ground sprites (MapData.cellSprites, GameData.groundSpriteCount of them): 32x32 tiles.
GROUND = [("grtp", rect(32, 32), (70, 150, 50)),     # grass top (chapter 1)
          ("sntp", rect(32, 32), (210, 190, 120)),   # sand top (chapter 2)
          ("sltp", rect(32, 32), (110, 125, 150)),   # slate top (chapter 3)
          ("grfl", rect(32, 32), (120, 80, 40)),     # earth below the top
          ("grwl", rect(32, 32), (80, 80, 80)),      # end wall
          ("gogl", flag(24, 32), (250, 250, 250)),   # goal flag
          ("skyb", rect(32, 32), (22, 26, 36))]      # sky: air is a solid tile

T_AIR, T_GROUND, T_WALL, T_GOAL = 0, 7, 11, 23   # raw terrain bytes (normalizeTerrain keeps them)


def attrs(cls, flags, x, y, box=(0, 0, 0, 0), team=0, params=()):
    a = [0] * 35
    a[0], a[2], a[5], a[7], a[8], a[9] = cls, flags, -1, 0, x, y
    a[10:14] = box
    a[14] = team
    for i, v in enumerate(params):
        a[15 + i] = v
    return a


def stage_actors(st):
    """Actor 0 is the hero; 1 and 2 the templates the hero's skills copy; 3 the result actor.
    Flag 0x100 keeps the three in the pool (Actor.tryRelease frees an actor without it)."""
    w = st["cols"] * 32
    acts = [
        attrs(0, 2 | 8 | 16 | 0x100, 80, GROUND_Y, (68, GROUND_Y - 48, 92, GROUND_Y), 0, (0, 0, 1, 2)),
        attrs(1, 2 | 0x100, 0, -300),
        attrs(2, 2 | 0x100, 0, -300),
        attrs(5, 2 | 8, 0, 0),
    ]
    for cls, x in st["enemies"]:
        speed, team = (2, 0) if cls == 3 else (1, 1)
        # params 15-22: -, speed px/tick, attack range in tiles, trigger rule 3 (the hero's body
        # touches box 10-13), no stock actor, no watched actor, no entrance, no flyer class.
        acts.append(attrs(cls, 1 | 2 | 8 | 16, x, GROUND_Y, (x - 420, 0, min(x + 40, w), ROWS * 32),
                          team, (0, speed, 2, 3, -1, -1, -1, -1)))
    for cls, x in st["pickups"]:
        acts.append(attrs(cls, 2 | 8 | 16, x, GROUND_Y, (x - 16, GROUND_Y - 56, x + 16, GROUND_Y),
                          0, (cls,)))
    return acts


def stage_record(st):
    acts = stage_actors(st)
    o = Out()
    o.short(st["cols"] * 32)    # sceneWidth
    o.short(-1)                 # keyArrayIndex: no key arrays
    o.int(0)                    # sceneSeed
    o.short(0)                  # sceneFlags
    o.short(len(acts))
    for i in range(len(acts) + 1):
        o.int(i * 70)           # byte offsets of each actor's 35 shorts
    for a in acts:
        for v in a:
            o.short(v)
    o.byte(0)                   # no cutscene types
    return o.b


def level_banks(st):
    """Banks the level loads (Animation.buildFrameList); 0 and 26 are shifted by slotOffset,
    the header banks 57, 54 (+slotOffset) and 58 are added with CGame.extendedMode."""
    banks = {0, 18, 20, 21, 26, 50, 59, 63}
    for cls, _ in st["enemies"] + st["pickups"]:
        banks.add(CLASSES[cls][0])
    return sorted(banks)


def map_record(i, st):
    cols = st["cols"]
    tiles, terrain = [], []
    for r in range(ROWS):
        for c in range(cols):
            if r > GROUND_ROW:
                t, k = 1, T_GROUND
            elif r == GROUND_ROW:
                t, k = 0, T_GROUND
            elif c == 0 or c == cols - 1:
                t, k = 2, T_WALL
            elif c == cols - 4 and r == GROUND_ROW - 1:
                t, k = 3, T_GOAL
            else:
                t, k = 4, T_AIR
            tiles.append(t)
            terrain.append(k)
    o = Out()
    o.short(cols)
    o.short(ROWS)
    o.byte(32)                  # tile width
    o.byte(32)                  # tile height
    o.byte(i)                   # tile set item (one per stage: its top sprite)
    o.byte(0)                   # build item
    o.raw(struct.pack(">%db" % len(tiles), *tiles))
    o.raw(bytes([0xFF]) * len(tiles))      # no markers
    o.raw(struct.pack(">%db" % len(terrain), *terrain))
    return o.b


def tileset_item(top):
    """Tile ids 0 top, 1 earth, 2 wall, 3 goal, 4 sky -> (ground sprite, module)."""
    sprites = [top, 3, 4, 5, 6]
    o = Out()
    o.byte(len(sprites))
    for s in sprites:
        o.short(s)
    for _ in sprites:
        o.short(1)
        o.short(0)
    o.ubyte(len(sprites))
    for s in sprites:
        o.ubyte(s)
        o.ubyte(0)
    o.ubyte(len(sprites))
    for t in range(len(sprites)):
        o.ubyte(t)
        o.ubyte(0)              # no flip
    return o.b


def build_item():
    o = Out()
    o.byte(0)                   # no build sprites
    o.ubyte(0)                  # no sprite refs
    o.ubyte(1)                  # one sprite layer ...
    o.ubyte(0)                  # ... with no sprites
    return o.b


def offsets(o, records):
    """The records' offsets (count + 1, relative to the end of the offsets)."""
    off = 0
    for r in records + [b""]:
        o.int(off)
        off += len(r)


def table(o, records, count=True):
    """Count byte (unless count is False), offsets, then the records."""
    if count:
        o.ubyte(len(records))
    offsets(o, records)
    for r in records:
        o.raw(r)


def map_bin():
    maps = [map_record(i, st) for i, st in enumerate(STAGES)]
    o = Out()
    o.ubyte(len(maps))          # first table: read and not used
    offsets(o, maps)
    table(o, maps)
    table(o, [tileset_item(st["top"]) for st in STAGES])
    table(o, [build_item()])
    table(o, [sprite_frame(n, 32, 32) for n, _, _ in GROUND], False)
    return o.b


def scenes_and_config():
    records = [stage_record(st) for st in STAGES]
    s = Out()
    starts = []
    for r in records:
        starts.append(len(s))
        s.raw(r)
    starts.append(len(s))
    c = Out()
    c.byte(len(STAGES))
    for v in starts:
        c.int(v)
    for v in (HEADER_A, HEADER_B, HEADER_C, HEADER_D):
        c.short(v)
    c.short(ANIMATION_COUNT)
    c.short(len(GROUND))        # groundSpriteCount: ground sprites in bin/map.bin
    c.short(len(FRAMES))        # spriteFrameCount: sprite frames in bin/animation.bin
    for st in STAGES:
        banks = level_banks(st)
        c.short(len(banks))
        for b in banks:
            c.short(b)
    c.byte(CLASS_COUNT)
    for i in range(CLASS_COUNT):
        anim, kind, fa, fb, fc = CLASSES.get(i, FILLER)
        c.short(anim)
        c.short(kind)
        c.byte(fa)
        c.byte(fb)
        c.byte(fc)
    return c.b, s.b


def flyer_bin():
    """bullets, tracks, paths, frame sets, sounds: no flyer groups (only actor 82 fires them)."""
    o = Out()
    for _ in range(5):
        o.short(0)
    return o.b


# ---------------------------------------------------------------- HUD images and sounds

HUD = {
    # The TouchIconButton pairs: the doubled name is the pressed image.
    "gamerun2": (64, 64, tri_left(64, 64), (70, 90, 130)),
    "gamerun22": (64, 64, tri_left(64, 64), (150, 185, 240)),
    "gamerun3": (64, 64, tri_right(64, 64), (70, 90, 130)),
    "gamerun33": (64, 64, tri_right(64, 64), (150, 185, 240)),
    "gamerun6": (64, 64, ellipse(64, 64), (190, 100, 30)),
    "gamerun66": (64, 64, ellipse(64, 64), (255, 180, 90)),
    "gamerun7": (64, 64, ellipse(64, 64), (160, 40, 120)),
    "gamerun77": (64, 64, ellipse(64, 64), (240, 120, 200)),
    "gamerunred7": (64, 64, ring(64, 64), (230, 30, 30)),
    "gamerunequip2unsel": (48, 48, rect(48, 48), (60, 140, 60)),
    "gamerununequip": (48, 48, rect(48, 48), (70, 70, 70)),
    # Read through BitmapLoader.load(name) as defaultpic/<name>.png.
    "gamerun4": (128, 32, rect(128, 32), (40, 50, 80)),
    "progress": (118, 12, rect(118, 12), (60, 60, 60)),   # honor dialog's progress bar backdrop
    "number0": (80, 12, strip(2, 1), (255, 80, 80)),      # small damage digits
    "number1": (110, 17, strip(3, 1), (255, 160, 40)),    # large damage digits
    "number2": (110, 17, strip(3, 1), WHITE),             # result page counters
}
# The weapon icons of the HUD item slots (CGame.setIconSlot), one per weapon row 1-12, coloured
# by weapon group: pistols, machine guns, sniper guns, super guns.
for _i in range(12):
    _g = 0 if _i < 3 else 1 if _i < 6 else 2 if _i < 8 else 3
    HUD["gamerunequip%dselcover" % (_i + 1)] = (40, 40, ellipse(40, 40),
                                               [(200, 200, 60), (60, 200, 220), (220, 120, 40), (200, 60, 200)][_g])
for _i, _rgb in enumerate([(90, 60, 120), (60, 90, 120), (60, 120, 90), (120, 100, 60), (120, 60, 60)]):
    HUD["320-%d" % (_i + 1)] = (96, 32, rect(96, 32), _rgb)

EFFECT_COUNT = 35       # ids 0-34 (playEffect, play, playSound, banner.showBanner)
MUSIC = ["sound/music0.wav", "sound/music1.wav"]      # 0 menus, 1 battle (both loop)


def wav(freq, ms, amp):
    """8 kHz, 8-bit mono square wave."""
    rate = 8000
    n = rate * ms // 1000
    half = max(1, rate // (2 * freq))
    data = bytes(128 + (amp if (i // half) % 2 == 0 else -amp) for i in range(n))
    return (b"RIFF" + struct.pack("<I", 36 + len(data)) + b"WAVE"
            + b"fmt " + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate, 1, 8)
            + b"data" + struct.pack("<I", len(data)) + data)


def main():
    config, scenes = scenes_and_config()
    write("bin/config.bin", config)
    write("bin/scenes.bin", scenes)
    write("bin/animation.bin", animation_bin())
    write("bin/flyer.bin", flyer_bin())
    write("bin/map.bin", map_bin())
    for name, _, _, data in FRAMES:
        write("bin/%s.png" % name, data)
    for name, data in LEVELNUM.items():
        write("bin/%s.png" % name, data)
    for name, shape, rgb in GROUND:
        write("bin/%s.png" % name, image(32, 32, shape, rgb))
    for name, (w, h, shape, rgb) in HUD.items():
        write("defaultpic/%s.png" % name, image(w, h, shape, rgb))
    for i in range(EFFECT_COUNT):
        write("sound/effect%02d.wav" % i, wav(300 + 40 * i, 40, 40))
    write(MUSIC[0], wav(220, 250, 16))
    write(MUSIC[1], wav(330, 250, 16))


if __name__ == "__main__":
    main()
