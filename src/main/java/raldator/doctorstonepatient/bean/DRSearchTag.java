package raldator.doctorstonepatient.bean;

/**
 * Doctor search tags (GET /doctors/searchTags). Only named as a type argument; no member is read.
 */
public class DRSearchTag {
}
