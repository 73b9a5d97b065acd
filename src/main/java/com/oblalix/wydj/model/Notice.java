package com.oblalix.wydj.model;

/**
 * Element type of CourseDetailsRequest.notices; nothing fills or reads it yet.
 */
public class Notice {
}
