#!/usr/bin/env python3
"""Writes the clean SDK's rule databases, src/main/assets/aaa/{ab,ad,ae}: each a 7z archive of one
SQLite database, which AssetDatabaseLoader unpacks into the app's databases folder as a (ad
folders), c (cache rules) and d (residual folders). Only the tables and columns the scan tasks
read, and one rule each, for demo junk that a test or a person can make on external storage:
  cache rule    package com.example.junkapp  ->  <storage>/JunkApp/ImageCache
  ad folder     <storage>/JunkAds
  residual      <storage>/OldApp, owned by package id 1 (table a lists no installed package)
Keys are made as the SDK makes them: the cache DB's by FileHasher (MD5 of the lower-cased
name), the ad DB's by PathHasher. Needs python3 and 7z (Debian p7zip-full).
Run from the repository root: python3 scripts/clean-sdk-databases.py"""
import hashlib
import os
import sqlite3
import subprocess
import tempfile

OUT = os.path.join("src", "main", "assets", "aaa")


def md5(text):
    return hashlib.md5(text.lower().encode()).digest()


def build(name, script, rows):
    tmp = tempfile.mkdtemp()
    path = os.path.join(tmp, name)
    db = sqlite3.connect(path)
    db.executescript(script)
    for sql, values in rows:
        db.execute(sql, values)
    db.commit()
    db.close()
    return tmp, name


def pack(asset, built):
    tmp, name = built
    target = os.path.abspath(os.path.join(OUT, asset))
    if os.path.exists(target):
        os.remove(target)
    # 7z adds ".7z" to a name without an extension; the loader wants the bare name
    subprocess.run(["7z", "a", "-t7z", "-bd", "-bso0", target + ".7z", name], cwd=tmp, check=True)
    os.rename(target + ".7z", target)


def main():
    os.makedirs(OUT, exist_ok=True)
    # ad folders: a(_id, b name, c label id, d hashed path), b(b label id, c text, d language)
    pack("ab", build("a", """
        create table a (_id integer primary key, b text, c integer, d text);
        create table b (b integer, c text, d text);
    """, [("insert into a values (?, ?, ?, ?)",
           (1, "Ad cache", 0, md5("junkads" + "hawk").hex()))]))
    # cache rules: a(a id, b text), b(a state, b package hash, c rule groups),
    # c(a path id, b path "root+sub[+rest]"), d(a folder id, b folder name hash),
    # e(_id, a group, b rule id, c path id, d 2 = deep, e clean type, f, g description key)
    pack("ad", build("c", """
        create table a (a integer, b text);
        create table b (a integer, b text, c text);
        create table c (a integer, b text);
        create table d (a integer, b blob);
        create table e (_id integer primary key, a integer, b integer, c integer, d integer,
                        e integer, f integer, g text);
    """, [("insert into a values (?, ?)", (10, "Image cache")),
          ("insert into b values (?, ?, ?)", (1, md5("com.example.junkapp").hex(), "1")),
          ("insert into c values (?, ?)", (1, "1+2")),
          ("insert into d values (?, ?)", (1, md5("junkapp"))),
          ("insert into d values (?, ?)", (2, md5("imagecache"))),
          ("insert into e values (?, ?, ?, ?, ?, ?, ?, ?)", (1, 1, 1, 1, 0, 1, 0, "en:10,0"))]))
    # residual folders: a(b package id, c encrypted package name),
    # c(a count, b folder key, c type, d category, e owner package ids)
    pack("ae", build("d", """
        create table a (b integer, c text);
        create table c (a integer, b text, c integer, d text, e text);
    """, [("insert into c values (?, ?, ?, ?, ?)", (1, "oldapp", 0, "App leftovers", "1"))]))


if __name__ == "__main__":
    main()
