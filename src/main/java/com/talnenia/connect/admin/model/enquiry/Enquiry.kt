package com.talnenia.connect.admin.model.enquiry

/**
 * An enquiry as the server returns it; nothing here reads its fields.
 */
class Enquiry
