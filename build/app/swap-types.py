#!/usr/bin/env python3
"""Swaps two resource type ids of the app's package (0x7f) in what aapt built: the resource
table and every compiled XML file of the resource package, and the R classes.

The code names its resources by number in its own table's type order, where anim is 01 and attr 04.
aapt (v1) stops on a table whose first type is not attr, so it builds with the two the other way
round (res/values/ids_public.xml) and this swaps them afterwards.
Usage: swap-types.py <package.ap_> <R sources dir> <type a> <type b>   (type ids in hex)
"""
import os
import re
import struct
import sys
import zipfile

APK, RDIR, A, B = sys.argv[1], sys.argv[2], int(sys.argv[3], 16), int(sys.argv[4], 16)
PKG = 0x7f
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(ident):
    if ident >> 24 == PKG:
        t = (ident >> 16) & 0xff
        if t == A:
            return (ident & 0xff00ffff) | (B << 16)
        if t == B:
            return (ident & 0xff00ffff) | (A << 16)
    return ident


def fix_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def fix_value(buf, off):
    """A Res_value at off: size u16, res0 u8, dataType u8, data u32."""
    if buf[off + 3] in REF_TYPES:
        fix_u32(buf, off + 4)


def chunks(buf, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield start, ctype, hsize, size
        start += size


def fix_table(buf):
    _, _, _, count = struct.unpack_from('<HHII', buf, 0)
    for pos, ctype, hsize, size in chunks(buf, 12, len(buf)):
        if ctype != 0x0200:
            continue
        if struct.unpack_from('<I', buf, pos + 8)[0] != PKG:
            continue
        type_strings = pos + struct.unpack_from('<I', buf, pos + 268)[0]
        # the type names: type id n is string n-1 of the pool
        n_strings = struct.unpack_from('<I', buf, type_strings + 8)[0]
        offs = type_strings + struct.unpack_from('<H', buf, type_strings + 2)[0]
        if max(A, B) > n_strings:
            sys.exit('swap-types: type %x or %x missing' % (A, B))
        oa, ob = offs + 4 * (A - 1), offs + 4 * (B - 1)
        va, vb = struct.unpack_from('<I', buf, oa)[0], struct.unpack_from('<I', buf, ob)[0]
        struct.pack_into('<I', buf, oa, vb)
        struct.pack_into('<I', buf, ob, va)
        for cpos, ct, chs, csize in chunks(buf, pos + hsize, pos + size):
            if ct in (0x0201, 0x0202):  # type, type spec: the id byte
                tid = buf[cpos + 8]
                buf[cpos + 8] = B if tid == A else A if tid == B else tid
            if ct != 0x0201:
                continue
            n = struct.unpack_from('<I', buf, cpos + 12)[0]
            entries = cpos + struct.unpack_from('<I', buf, cpos + 16)[0]
            for i in range(n):
                eo = struct.unpack_from('<I', buf, cpos + chs + 4 * i)[0]
                if eo == 0xffffffff:
                    continue
                e = entries + eo
                esize, flags = struct.unpack_from('<HH', buf, e)
                if flags & 0x0001:  # a bag: parent, count, then (name, value) pairs
                    fix_u32(buf, e + 8)
                    mcount = struct.unpack_from('<I', buf, e + 12)[0]
                    m = e + esize
                    for _ in range(mcount):
                        fix_u32(buf, m)
                        fix_value(buf, m + 4)
                        m += 12
                else:
                    fix_value(buf, e + esize)


def fix_xml(buf):
    for pos, ctype, hsize, size in chunks(buf, 8, len(buf)):
        if ctype == 0x0180:  # resource map: the attribute ids of the names
            for o in range(pos + hsize, pos + size, 4):
                fix_u32(buf, o)
        elif ctype == 0x0102:  # start element: each attribute's typed value
            ext = pos + hsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                fix_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:  # text
            fix_value(buf, pos + hsize + 4)


def main():
    tmp = APK + '.swap'
    with zipfile.ZipFile(APK) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info.filename)
            if info.filename == 'resources.arsc':
                buf = bytearray(data)
                fix_table(buf)
                data = bytes(buf)
            elif len(data) >= 8 and struct.unpack_from('<HH', data, 0) == (0x0003, 8):
                buf = bytearray(data)
                fix_xml(buf)
                data = bytes(buf)
            zout.writestr(info, data)
    os.replace(tmp, APK)

    def swap_text(m):
        return '0x%08x' % swap_id(int(m.group(0), 16))
    for d, _, files in os.walk(RDIR):
        for f in files:
            if f == 'R.java':
                p = os.path.join(d, f)
                s = open(p).read()
                open(p, 'w').write(re.sub(r'0x7f[0-9a-f]{6}', swap_text, s))


main()
