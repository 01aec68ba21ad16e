<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>字段设置</title>
</head>
<body data-ctx="${ctx}">
<h2>字段设置：<c:out value="${simpleType.name}"/>（<c:out value="${simpleType.code}"/>）</h2>
<div id="grid"></div>
<h3>添加字段</h3>
<form id="form" class="edit" action="${ctx}/admin/field/save" method="post">
	<input type="hidden" name="nodeTypeId" value="${fn:escapeXml(simpleType.id)}">
	<label><span>编码</span><input name="code" required data-check="编码已存在"></label>
	<label><span>名称</span><input name="name" required data-check="名称已存在"></label>
	<label><span>数据类型</span><select name="dataType" required><option value="String">字符串</option><option value="integer">整型</option><option value="long">长整型</option><option value="float">浮点数</option><option value="double">双精度</option><option value="bool">布尔型</option><option value="datetime">日期时间</option><option value="date">日期</option><option value="html">HTML</option><option value="password">密码</option><option value="pic">图片</option><option value="file">文件</option><option value="fk">外键</option><option value="multi">多外键</option><option value="compound">复合类型</option><option value="latitude">纬度</option><option value="longitude">经度</option><option value="latitlongit">经度和纬度</option></select></label>
	<label><span>长度</span><input name="dataLength" type="number" min="0"></label>
	<label><span>默认值</span><input name="defaultValue"></label>
	<label><span>最小值</span><input name="vminValue"></label>
	<label><span>最大值</span><input name="vmaxValue"></label>
	<label><span>外键类型编码</span><input name="fkNodeTypeCode"></label>
	<label><span>外键显示字段</span><input name="fkNodeTypeDisplayFieldCode"></label>
	<label><span>必填</span><select name="mustfill"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>可修改</span><select name="canModify"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>唯一</span><select name="isUnique"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>排序</span><input name="orderIndex" type="number"></label>
	<button>保存</button> <span class="msg"></span>
</form>
<h3>修改字段</h3>
<form id="edit" class="edit" action="${ctx}/admin/field/update" method="post" hidden>
	<input type="hidden" name="id">
	<input type="hidden" name="nodeTypeId">
	<label><span>编码</span><input name="code" required readonly title="编码即数据表的列名，不可修改" data-check="编码已存在"></label>
	<label><span>名称</span><input name="name" required data-check="名称已存在"></label>
	<label><span>数据类型</span><select name="dataType" required><option value="String">字符串</option><option value="integer">整型</option><option value="long">长整型</option><option value="float">浮点数</option><option value="double">双精度</option><option value="bool">布尔型</option><option value="datetime">日期时间</option><option value="date">日期</option><option value="html">HTML</option><option value="password">密码</option><option value="pic">图片</option><option value="file">文件</option><option value="fk">外键</option><option value="multi">多外键</option><option value="compound">复合类型</option><option value="latitude">纬度</option><option value="longitude">经度</option><option value="latitlongit">经度和纬度</option></select></label>
	<label><span>长度</span><input name="dataLength" type="number" min="0"></label>
	<label><span>默认值</span><input name="defaultValue"></label>
	<label><span>最小值</span><input name="vminValue"></label>
	<label><span>最大值</span><input name="vmaxValue"></label>
	<label><span>外键类型编码</span><input name="fkNodeTypeCode"></label>
	<label><span>外键显示字段</span><input name="fkNodeTypeDisplayFieldCode"></label>
	<label><span>必填</span><select name="mustfill"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>可修改</span><select name="canModify"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>唯一</span><select name="isUnique"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>排序</span><input name="orderIndex" type="number"></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/field/pageList', base: 'admin/field', params: {nodeTypeId: '${fn:escapeXml(simpleType.id)}'}, rows: 1000,
	columns: [['code', '编码'], ['name', '名称'], ['dataType', '数据类型'], ['dataLength', '长度'], ['defaultValue', '默认值'], ['orderIndex', '排序']],
	links: ['view'], del: ['delete?id']});
ifs.form('#form', 'admin/field/checkForm', function () { grid.reload(); });
ifs.form('#edit', 'admin/field/checkForm', function () { grid.reload(); });
/* "查看" loads the field (view/{id} answers JSON) into the update form */
var edit = document.getElementById('edit');
document.getElementById('grid').addEventListener('click', function (e) {
	var a = e.target.closest('a[href*="/admin/field/view/"]');
	if (!a) return;
	e.preventDefault();
	fetch(a.href).then(function (r) { return r.json(); }).then(function (f) {
		Array.prototype.forEach.call(edit.elements, function (i) { if (i.name in f) i.value = f[i.name] == null ? '' : f[i.name]; });
		edit.querySelector('.msg').textContent = '';
		edit.hidden = false;
		edit.scrollIntoView();
	});
});
</script>
</body>
</html>
