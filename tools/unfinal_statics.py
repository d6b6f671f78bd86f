#!/usr/bin/env python3
"""Clears ACC_FINAL on the static methods of open (non-final) classes in kotlinc's output.

Kotlin 1.7 emits @JvmStatic companion functions as `static final` methods of the outer class, and javac
refuses a Java subclass that declares a static method of the same signature ("cannot hide ... static
final"), as ucux.app.UXApp.instance() does over FrameApp/CoreApp/LibApp.instance(). ACC_FINAL on a
static method only matters for that compile-time check, so dropping it changes nothing at run time.
Usage: unfinal_statics.py DIR (class files rewritten in place).
"""
import os, struct, sys

SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def patch(path):
    b = bytearray(open(path, 'rb').read())
    n = struct.unpack_from('>H', b, 8)[0]
    p, i = 10, 1
    while i < n:
        tag = b[p]
        if tag == 1:
            p += 3 + struct.unpack_from('>H', b, p + 1)[0]
        else:
            p += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    if struct.unpack_from('>H', b, p)[0] & 0x0210:  # final class or interface: nothing can hide its statics
        return
    p += 6
    p += 2 + 2 * struct.unpack_from('>H', b, p)[0]
    changed = False
    for kind in ('fields', 'methods'):
        cnt = struct.unpack_from('>H', b, p)[0]
        p += 2
        for _ in range(cnt):
            acc = struct.unpack_from('>H', b, p)[0]
            if kind == 'methods' and acc & 0x0018 == 0x0018:
                struct.pack_into('>H', b, p, acc & ~0x0010)
                changed = True
            ac = struct.unpack_from('>H', b, p + 6)[0]
            p += 8
            for _ in range(ac):
                p += 6 + struct.unpack_from('>I', b, p + 2)[0]
    if changed:
        open(path, 'wb').write(b)


for d, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        if f.endswith('.class'):
            patch(os.path.join(d, f))
