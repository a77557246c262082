package com.product.model.isce;

import lombok.Data;

/**
 * 实体类的基类
 */
@Data
public class BaseEntityModel {

}
