-- Builds data_security_a.db (the questions), see README. Made-up sample content.
PRAGMA user_version = 1;
CREATE TABLE head_category (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
-- a block is a set of categories; the actual block holds those in use now
CREATE TABLE block (id INTEGER PRIMARY KEY, guid TEXT NOT NULL UNIQUE, name TEXT NOT NULL, is_actual INTEGER NOT NULL);
-- an outdated category (is_actual 0) has an actual one with the same short_name
CREATE TABLE category (id INTEGER PRIMARY KEY, guid TEXT NOT NULL UNIQUE, name TEXT NOT NULL,
  short_name TEXT NOT NULL, small_text TEXT NOT NULL, num INTEGER NOT NULL,
  head_id INTEGER NOT NULL REFERENCES head_category(id), block_id INTEGER NOT NULL REFERENCES block(id),
  is_actual INTEGER NOT NULL, is_theme_exist INTEGER NOT NULL);
CREATE TABLE theme (id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL REFERENCES category(id),
  num INTEGER NOT NULL, name TEXT NOT NULL);
-- an education stage of a category: its themes, and how many questions of each its test takes
CREATE TABLE stage (id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL REFERENCES category(id),
  num INTEGER NOT NULL, theme_id INTEGER NOT NULL REFERENCES theme(id), question_count INTEGER NOT NULL);
CREATE TABLE link (id INTEGER PRIMARY KEY, link_name TEXT NOT NULL, name TEXT NOT NULL, link TEXT NOT NULL);
-- data names a picture assets/img/<data>.png; link_id 0 for none
CREATE TABLE question (id INTEGER PRIMARY KEY, guid TEXT NOT NULL UNIQUE, category_id INTEGER NOT NULL REFERENCES category(id),
  theme_id INTEGER NOT NULL REFERENCES theme(id), num INTEGER NOT NULL, name TEXT NOT NULL, data TEXT,
  link_id INTEGER NOT NULL DEFAULT 0, is_text_change INTEGER NOT NULL DEFAULT 0);
CREATE TABLE answer (id INTEGER PRIMARY KEY, question_id INTEGER NOT NULL REFERENCES question(id), num INTEGER NOT NULL,
  name TEXT NOT NULL, is_true INTEGER NOT NULL, is_true_change INTEGER NOT NULL DEFAULT 0, is_change INTEGER NOT NULL DEFAULT 0);
