#!/usr/bin/env python3
"""Makes AAR resources (written for aapt2) readable by aapt1: `<id name=x/>` becomes `<item type="id" .../>`, and
a declare-styleable entry that gives an android: attribute a format loses the format (aapt1 reads that as a
second definition). Usage: fix-aar-res.py RES_DIR..."""
import os, re, sys

for res in sys.argv[1:]:
    for d, _, fs in os.walk(res):
        if not os.path.basename(d).startswith('values'):
            continue
        for f in fs:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(d, f)
            s = open(p, encoding='utf-8').read()
            t = re.sub(r'<id\s+name=', '<item type="id" name=', s)
            t = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', t)
            t = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', t)
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)
