#!/usr/bin/env python3
"""Writes a placeholder picture: one solid colour, as a small PNG.

Usage: placeholder.py path/to/name.png RRGGBB [width height]   (default 48 x 48)
"""
import struct, sys, zlib

path, colour = sys.argv[1], sys.argv[2]
w, h = (int(sys.argv[3]), int(sys.argv[4])) if len(sys.argv) > 4 else (48, 48)
rgb = bytes.fromhex(colour)
raw = b"".join(b"\0" + rgb * w for _ in range(h))


def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))


with open(path, "wb") as f:
    f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))
