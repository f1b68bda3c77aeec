package com.talnenia.connect.admin.model.quiz

/**
 * Quiz settings sent with a publish request; nothing sets them yet.
 */
class Settings
