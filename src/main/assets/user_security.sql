-- Builds user_security.db (the user's results), see README; it ships empty.
PRAGMA user_version = 1;
-- per category: exam tests passed of all, and right answers of all answered in exams
CREATE TABLE exam_statistic (category_guid TEXT PRIMARY KEY, test_accept INTEGER NOT NULL, test_count INTEGER NOT NULL,
  answer_true INTEGER NOT NULL, answer_count INTEGER NOT NULL);
CREATE TABLE favorite (question_guid TEXT PRIMARY KEY);
-- pinned categories of the exam list
CREATE TABLE fix_content (category_guid TEXT PRIMARY KEY);
-- education: the current stage of a category, and whether all its stages are passed
CREATE TABLE educate (category_guid TEXT PRIMARY KEY, current_stage INTEGER NOT NULL, is_finish INTEGER NOT NULL);
CREATE TABLE educate_stage (category_guid TEXT NOT NULL, stage INTEGER NOT NULL, best_percent INTEGER NOT NULL,
  PRIMARY KEY (category_guid, stage));
